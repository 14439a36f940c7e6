// Stand-in for the video-info request SDK (com.youku.upsplayer): the video part of the play info.
package com.youku.upsplayer.module;

public class Video {
    public int id;
    public String title;
    public String encodeid;
    public String category_letter_id;
    public Subcategory[] subcategories;
    public double seconds;
    public String transfer_mode;
    public String[] type;

    public static class Subcategory {
        public String id;
    }
}
