// Stand-in for the video-info request SDK (com.youku.upsplayer): the in-app purchase entry.
package com.youku.upsplayer.module;

public class AppBuyInfo {
    public String show_button;
    public String show_pay_channel;
    public String price_start;
    public String price_end;
    public String button;
    public String button_url;
    public String price_text;
    public String show_price_text;
    public String desc;
}
