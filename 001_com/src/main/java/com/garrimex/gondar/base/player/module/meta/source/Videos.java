/*
 * Holds a next-video flag, stored as an int, together with that video's title and id.
 */
package com.garrimex.gondar.base.player.module.meta.source;

public class Videos {

    public int hasNext;

    public String nextVideoTitle;

    public String nextVideoId;

    public int isHasNext() {
        return hasNext;
    }
}
