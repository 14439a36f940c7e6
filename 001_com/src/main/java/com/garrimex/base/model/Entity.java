/*
 * Serializable feed item that can carry user, video, subject, music or user-info details, and can
 * nest child items through sub_entity so that one response forms a tree of entities.
 */
package com.garrimex.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * feeds的最小实体，可以是用户，也可以是视频或者是话题
 */
public class Entity implements Serializable {
    private static final long serialVersionUID = -858466506312007877L;

    public String templateType; //卡片样式

    public String reportType; //卡片上报

    //用户信息种类的entity
    public UserDetail userDetail;

    //视频信息种类的entity
    public VideoDetail videoDetail;

    //话题种类的entity
    public SubjectDetail subjectDetail;

    public MusicDetial musicDetail;

    public UserInfo userInfo;

    //子entity
    public List<Entity> sub_entity;


}
