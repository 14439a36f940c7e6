// Stand-in for the video-info request SDK (com.youku.upsplayer): the member purchase offer.
package com.youku.upsplayer.module;

public class VipPayInfo {
    public int error;
    public Result result;

    public static class Result {
        public double discount_vod_price;
        public double vod_price;
        public int movie_ticket_num;
        public int permit_duration;
        public int display_template;
        public int product;
        public int islogin;
        public String service_desc;
        public String play_bar_link;
        public String tcode;
        public String ext_buy_link;
        public String showname;
        public String tab_ext_desc;
        public String show_vthumburl;
        public String play_bar_desc;
        public String product_name;
        public String product_desc;
        public String qrcodeid_link;
        public String ext_buy_desc;
        public String buy_desc;
        public String play_bar_link_text;
        public String buy_link;
    }
}
