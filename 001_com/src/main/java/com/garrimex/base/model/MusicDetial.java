/*
 * Serializable music track data: its id, title, author, length, download address, usage count,
 * category placement and ranking, file and topic fields, cover and modification times.
 */
package com.garrimex.base.model;

import java.io.Serializable;

public class MusicDetial implements Serializable {

    public int music_id;//歌曲ID
    public String title;//歌曲名称
    public String author;//歌曲作者
    public int length;//歌曲时长
    public String download_url;//音乐文件url
    public int use_count;//使用次数
    public int page_position;//音乐分类的二级页面中所处的位置
    public int cate_id;//一级、二级、三级分类id
    public String cate_name;//一级、二级、三级分类名称
    public int cate_rank_weight;//用来对一级分类排序
    public String cate_name_cn;//二级
    public String last_modify;//最后更新时间  2015-11-09 12:10:05
    public String file_name;
    public String topic_type;
    public String topic_id;
    public String cate_name_encoded;//二级、三级分类名称
    public String cover_image;//封面地址
    public String last_modify_timestamp;

    /**
     * This is the only field here with an explicit initial value, and it starts as false.
     */
    public boolean isUsedLoaclMusic = false;
}
