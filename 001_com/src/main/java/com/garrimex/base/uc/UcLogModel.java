/*
 * Holds one event entry for the logs array that UCLogTool posts. Every field is a string,
 * including the timestamp and duration. Models are made only through the nested Builder:
 * newBuilder returns an empty one, each setter fills one field and returns the builder for
 * chaining, and build copies all eight fields into a new model. Fields left unset stay null in the
 * built model.
 */
package com.garrimex.base.uc;

import java.io.Serializable;

/**
 * <pre>
 * logs 参数
 * ac	发生此次视频事件的业务控制器 (业务含义参照业务文档)。
 * tm	视频事件发生的时间，类型为毫秒级的时间戳。
 * aid	视频资源 ID
 * recoid	与视频关联的 UC 侧网络数据 recoid。
 * content	与事件相关联的数据格式为字符串。
 * duration	与事件相关联的秒为单位整形数值。
 * item_type	item 类型。
 * cid	请求下发的 cid
 * </pre>
 *
 */
public class UcLogModel implements Serializable{

    /**
     * 发生此次视频事件的业务控制器
     */
    public String ac;
    /**
     * 视频事件发生的时间
     */
    public String tm;
    /**
     * 视频资源 ID
     */
    public String aid;

    /**
     * No field is checked or defaulted, so any of them may be null when the model is serialised.
     */
    public String recoid;
    public String content;
    public String duration;
    public String item_type;
    public String cid;

    private UcLogModel (Builder builder) {
        ac = builder.ac;
        tm = builder.tm;
        aid = builder.aid;
        recoid = builder.recoid;
        content = builder.content;
        duration = builder.duration;
        item_type = builder.item_type;
        cid = builder.cid;
    }

    public static Builder newBuilder () {
        return new Builder();
    }

    public static final class Builder {

        public String ac;
        public String tm;
        public String aid;
        public String recoid;
        public String content;
        public String duration;
        public String item_type;
        public String cid;

        private Builder () {
        }

        public Builder ac (String ac) {
            this.ac = ac;
            return this;
        }

        public Builder tm (String tm) {
            this.tm = tm;
            return this;
        }

        public Builder aid (String aid) {
            this.aid = aid;
            return this;
        }

        public Builder recoid (String recoid) {
            this.recoid = recoid;
            return this;
        }

        public Builder content (String content) {
            this.content = content;
            return this;
        }

        public Builder duration (String duration) {
            this.duration = duration;
            return this;
        }

        /**
         * The setter is named itemType but fills the item_type field.
         */
        public Builder itemType (String item_type) {
            this.item_type = item_type;
            return this;
        }

        public Builder cid (String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * The builder can keep being used after build. Each call makes a separate model holding
         * the values set so far.
         */
        public UcLogModel build () {
            return new UcLogModel(this);
        }
    }
}
