package com.garrimex.android.localvideo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组本地媒体文件
 */
public class LocalMediaFolder {
    public String name;
    public boolean isChecked;
    private List<LocalMedia> images = new ArrayList<>();

    public List<LocalMedia> getImages() {
        return images;
    }
}
