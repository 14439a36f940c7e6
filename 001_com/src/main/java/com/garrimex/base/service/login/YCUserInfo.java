/*
 * User profile model mapped from JSON by fastjson, where JSONField maps Java field names to
 * differing JSON keys. Lombok generates value equality and toString, and the GenderType IntDef
 * restricts gender at compile time.
 */
package com.garrimex.base.service.login;

import android.support.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description: 用户信息实体类
 */

@EqualsAndHashCode
@ToString
public class YCUserInfo {
    @JSONField(name = "uid")
    public String encoderUserId;
    @JSONField(name = "name")
    public String userName;
    @JSONField(name = "gender")
    @GenderType
    public int gender;
    @JSONField(name = "description")
    public String desp;
    @JSONField(name = "avatar")
    public ImageUrls imageUrls;
    @JSONField(name = "ytid")
    public String ytid;
    /**
     * Formatted display text, kept separate from the raw count in funsNum.
     */
    @JSONField(name = "fansCountFormat")
    public String funsString;
    @JSONField(name = "fansCount")
    public long funsNum;
    @JSONField(name = "followCountFormat")
    public String followString;
    @JSONField(name = "followCount")
    public long followNum;

    /**
     * Defaults gender to SECRET so that a missing gender key does not leave it as FEMALE, whose
     * value 0 is the int default.
     */
    public YCUserInfo() {
        this.gender = GenderType.SECRET;
    }

    @EqualsAndHashCode
    @ToString
    public static class ImageUrls {
        public String small;
        public String big;
        public String middle;
        public String large;
    }

    /**
     * SOURCE retention: the annotation only guides lint checks and is gone at runtime, so any int
     * can still be assigned.
     */
    @IntDef({GenderType.FEMALE, GenderType.MALE, GenderType.SECRET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GenderType {
        int FEMALE = 0;
        int MALE = 1;
        int SECRET = 2;
    }
}
