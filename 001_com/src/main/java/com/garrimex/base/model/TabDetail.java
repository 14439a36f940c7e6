/*
 * Serializable tab definition with an id, plain and encoded names, an image and a url. It also has
 * flags for visibility, the new and red-dot badges, selection and vertical layout, and an integer
 * itemType.
 */
package com.garrimex.base.model;

import java.io.Serializable;

/**
 * description：服务端下发tab
 */
public class TabDetail implements Serializable {
    private static final long serialVersionUID = 2119824705562507093L;

    public String id;
    public String name;
    public String name_encode;//编码后的名称
    public Image image;
    public String is_recommend;
    public String url;

    public int itemType;
    public boolean visible;             // 是否可见
    public boolean is_new;                     // new 标签
    public boolean is_red_dot;
    public boolean isSelect;                 // 是否选中

    public boolean is_vertical;
}
