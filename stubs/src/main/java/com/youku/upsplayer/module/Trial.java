// Stand-in for the video-info request SDK (com.youku.upsplayer): the trial of a paid video.
package com.youku.upsplayer.module;

public class Trial {
    public int look_ten_type;
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
}
