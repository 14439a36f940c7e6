// Stand-in for the shopping-site account SDK's binding callback (com.ali.auth.third).
package com.ali.auth.third.accountlink;

public interface BindCallback {
    IbbParams getBindIbb();
}
