/*
 * Holds a user profile as two Serializable parts, VIP details and basic user details, with image
 * URLs nested under the basic part. Lombok generates equals, hashCode and toString, and fastjson
 * annotations bind snake_case JSON keys to two camelCase fields.
 */
package com.garrimex.base.service.login;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ProfileUserInfo implements Serializable {
    /**
     * Changing this value stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = -3340015138659679019L;
    public VipInfo vipInfo;
    public BasicUserInfo user;

    @EqualsAndHashCode
    @ToString
    public static class BasicUserInfo implements Serializable {
        private static final long serialVersionUID = 2463328719725595508L;
        public String name;
        /**
         * The annotation binds the JSON key profile_image_url, so renaming this field keeps the
         * mapping.
         */
        @JSONField(name = "profile_image_url")
        public ImageUrls proflieImageUrl;
        public String description;
        /**
         * These counts carry no annotation, so their field names serve directly as JSON keys.
         */
        public int upload_count;
        public int subscribe_count;
        public int followers_count;
    }


    @EqualsAndHashCode
    @ToString
    public static class VipInfo implements Serializable{
        private static final long serialVersionUID = 8669203296858771379L;
        public String icon;
        @JSONField(name = "vip_grade")
        public int vipGrade;
        public int mmid;
    }

    @EqualsAndHashCode
    @ToString
    public static class ImageUrls implements Serializable {
        private static final long serialVersionUID = -2063799000522977751L;
        public String big;
        public String large;
        public String middle;
    }
}
