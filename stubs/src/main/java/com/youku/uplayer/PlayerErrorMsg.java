// Stand-in for the native player SDK's network error record (com.youku.uplayer.PlayerErrorMsg).
package com.youku.uplayer;

public class PlayerErrorMsg {
    public String isCDN;
    public String URL;
    public String errorid;
    public String IP;
    public String lastAction;
    public String via;
    public String KTime;
    public String CDNTime;
    public String cacheSize;
    public String totalSize;

    /**
     * The stand-in player sends no network error text, so the record is empty; the text is kept
     * as the error id.
     */
    public static PlayerErrorMsg creat(String content) {
        PlayerErrorMsg msg = new PlayerErrorMsg();
        msg.errorid = content;
        return msg;
    }
}
