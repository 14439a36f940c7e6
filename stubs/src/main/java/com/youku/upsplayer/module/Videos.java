// Stand-in for the video-info request SDK (com.youku.upsplayer): the next video of the play info.
package com.youku.upsplayer.module;

public class Videos {
    public Next next;

    public static class Next {
        public String encodevid;
        public String title;
    }
}
