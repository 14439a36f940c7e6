// Stand-in for the had library's identity record (com.common.had.vo); no member is used.
package com.common.had.vo;

public class Identity {
}
