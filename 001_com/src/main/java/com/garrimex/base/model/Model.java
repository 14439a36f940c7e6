/*
 * Wraps a feed Entity and builds a tree of child Models from its sub_entity list, with each child
 * linked back to its parent and numbered by its index. The detail getters read through to the
 * entity. Exposure info and local video detail are created on first access and then kept on the
 * model.
 */
package com.garrimex.base.model;

import com.garrimex.base.model.exposure.ExposureInfo;
import com.garrimex.base.utils.CollectionUtils;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Model {
    public int position;//在父列表中的坐标

    public transient long feedRequestTime;//此feed的请求时间

    public final Entity entity;

    public ExposureInfo exposureInfo;

    private LocalVideoDetail localVideoDetail;

    public List<Model> subModels;

    public Model parent;

    public Model(Entity entity) {
        this.entity = entity;
        // A null entity or an empty sub_entity list leaves subModels null, so callers must check
        // for null rather than for an empty list.
        if (entity != null && !CollectionUtils.isEmpty(entity.sub_entity)) {
            //遍历处理子实体
            subModels = new ArrayList<>(entity.sub_entity.size());
            int idx = 0;
            for (Entity sub : entity.sub_entity) {
                Model m = new Model(sub);
                m.parent = this;
                // Positions follow list order from 0: for example, three sub-entities get 0, 1 and
                // 2.
                m.position = idx++;

                subModels.add(m);
            }

            // The list is wrapped read-only, so children cannot be added or removed after
            // construction, but each child Model itself stays mutable.
            subModels = Collections.unmodifiableList(subModels);
        }
    }


    /**
     * Requires a non-null entity, because entity is read here with no check.
     */
    public String getTemplate() {
        //返回卡片布局类型
        return entity.templateType;
    }

    public String getCardType() {
        return entity.reportType;
    }

    /**
     * The ternary returns null when either the entity or its user detail is null.
     */
    public UserDetail getUserDetail() {
        return entity != null && entity.userDetail != null ? entity.userDetail : null;
    }

    public VideoDetail getVideoDetail() {
        return entity != null && entity.videoDetail != null ? entity.videoDetail : null;
    }

    public SubjectDetail getSubjectDetail() {
        return entity != null && entity.subjectDetail != null ? entity.subjectDetail : null;
    }

    public ExposureInfo getExposureInfo() {
        if (exposureInfo == null) {
            exposureInfo = new ExposureInfo();
        }
        return exposureInfo;
    }

    @Nullable
    public LocalVideoDetail getLocalVideoDetail() {
        // When none is set, a blank LocalVideoDetail is created on the first call and the same
        // instance is returned after that.
        if (localVideoDetail == null) {
            localVideoDetail = new LocalVideoDetail();
        }
        return localVideoDetail;
    }
}
