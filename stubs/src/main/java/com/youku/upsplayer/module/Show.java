// Stand-in for the video-info request SDK (com.youku.upsplayer): the show (programme) part of the play info.
package com.youku.upsplayer.module;

public class Show {
    public boolean exclusive;
    public String copyright;
    public String[] showkind;
    public String encodeid;
    public String youku_register_num;
    public String license_num;
    public String title;
    public int video_pay;
    public int show_icon;
}
