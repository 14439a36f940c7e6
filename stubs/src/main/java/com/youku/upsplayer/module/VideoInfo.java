// Stand-in for the video-info request SDK (com.youku.upsplayer): the play info of one video, as the server sends it.
package com.youku.upsplayer.module;

public class VideoInfo {
    public Video video;
    public Videos videos;
    public Show show;
    public User user;
    public Dvd dvd;
    public Stream[] stream;
    public Playlog playlog;
    public Token token;
    public Pay pay;
    public Fee fee;
    public Trial trial;
    public VipPayInfo vip_pay_info;
    public ZPdPayInfo zpd_pay_info;
    public Uploader uploader;
    public AppBuyInfo app_buy_info;
    public Controller controller;
    public Ups ups;
    public PlayError error;

    public static class Ups {
        public String psid;
    }
}
