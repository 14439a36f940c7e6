/*
 * One music tab: a plain name, a Base64 name_encoded that is decoded for titles and logs, an id
 * and its tracks.
 */
package com.garrimex.android.music.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:tab标签名单
 */

public class MusicTabEntry  implements Serializable{
    public String name ;
    public String name_encoded ;
    public int id ;
    public List<MusicEntry> music_list;
}
