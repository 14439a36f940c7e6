/*
 * Tab list with a version; the index in bgm matches the pager page position.
 */
package com.garrimex.android.music.entity;

import java.io.Serializable;
import java.util.List;

public class TabListEntry  implements Serializable{
    public String version;
    public List<MusicTabEntry> bgm;
}
