/*
 * Serializable music list made of a version string and MusicEntry tracks.
 */
package com.garrimex.android.music.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:音乐列表数据model
 */

public class MusicModel implements Serializable {
    public String version;
    public List<MusicEntry> bgm;
}
