/*
 * Holds the JSON fields of favourite replies; Lombok's @Data adds accessors, equals, hashCode and
 * toString.
 */
package com.garrimex.android.service.fav;

import java.util.Map;

import lombok.Data;

/**
 * 收藏接口response数据
 */
@Data
public class FavResponse {
    //----收藏--取消收藏--

    //code=0为操作成功
    public int code;

    public String msg;

    //----批量查询----
    public Map<String,Boolean> isLikeMap;

}
