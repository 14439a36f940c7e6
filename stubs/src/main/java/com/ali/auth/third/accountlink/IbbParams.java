// Stand-in for the shopping-site account SDK's binding parameters (com.ali.auth.third).
package com.ali.auth.third.accountlink;

public class IbbParams {
    public int code;
    public String ibb;
    public String trustLoginToken;
}
