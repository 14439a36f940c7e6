/*
 * Serializable response holding a status code and a nested Result of user profile and follow
 * fields, with Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.garrimex.colossus.http.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscribeInfo implements Serializable {

    private static final long serialVersionUID = -4653925221232823063L;

    public int code;
    public Result result;

    /**
     * Result is a non-static inner class, so each instance needs an enclosing SubscribeInfo, and
     * serialising it writes that outer object too.
     */
    @Data
    public class Result implements Serializable {

        private static final long serialVersionUID = 3298881150605972578L;

        public String img;

        public String total_fans;

        public boolean followed;

        public String userid;

        public String uid;
        public String username;

        public boolean verified;

        public String verifyIcon;

        public String desc;

        public String banner;

        public boolean ugcFollow;

        public boolean isUgc;
    }
}
