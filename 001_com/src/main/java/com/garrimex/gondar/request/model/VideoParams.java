/*
 * Holds the client and user settings for video requests as public fields, filled through the
 * nested Builder. Each setter stores one value and returns the builder for chaining. build copies
 * the current values into a new VideoParams, so later setter calls do not change objects already
 * built.
 */
package com.garrimex.gondar.request.model;

import com.garrimex.gondar.base.service.base.apiservices.IUserInfo;

/**
 * Video parameter.
 */
public class VideoParams {
    public String ccode;
    public String mac;
    public String brand;
    public String osVer;
    public String appVer;
    public String userAgent;
    public String upsHost;
    public String secrete;
    public String appName;
    public String site;
    public String pid;
    public boolean supportUplayer;
    /**
     * Kept as an interface reference; the object itself is not copied.
     */
    public IUserInfo userInfo;

    /**
     * Video parameter builder.
     */
    public static class Builder {
        private String ccode;
        private String mac;
        private String brand;
        private String osVer;
        private String appVer;
        /**
         * userAgent is the only field with a default, an empty string. The others stay null or
         * false unless they are set.
         */
        private String userAgent = "";
        private String upsHost;
        private String secrete;
        private String appName;
        private String site;
        private String pid;
        private boolean supportUplayer;
        private IUserInfo userInfo;

        public Builder setCcode(String ccode) {
            this.ccode = ccode;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setOsVer(String osVer) {
            this.osVer = osVer;
            return this;
        }

        public Builder setAppVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setUpsHost(String upsHost) {
            this.upsHost = upsHost;
            return this;
        }

        public Builder setSecrete(String secrete) {
            this.secrete = secrete;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setSupportUplayer(boolean supportUplayer) {
            this.supportUplayer = supportUplayer;
            return this;
        }

        public Builder setUserInfo(IUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * Each call creates a fresh instance, so one builder can produce several VideoParams.
         * Object fields such as userInfo hold the same references the builder has.
         */
        public VideoParams build() {
            VideoParams videoParams = new VideoParams();
            videoParams.ccode = ccode;
            videoParams.mac = mac;
            videoParams.brand = brand;
            videoParams.osVer = osVer;
            videoParams.appVer = appVer;
            videoParams.userAgent = userAgent;
            videoParams.upsHost = upsHost;
            videoParams.ccode = ccode;
            videoParams.secrete = secrete;
            videoParams.appName = appName;
            videoParams.site = site;
            videoParams.pid = pid;
            videoParams.supportUplayer = supportUplayer;
            videoParams.userInfo = userInfo;
            return videoParams;
        }
    }
}
