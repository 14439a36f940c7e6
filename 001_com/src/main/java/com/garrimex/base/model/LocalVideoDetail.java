/*
 * Serializable record of a local draft video, with its image and video paths and a task id; Lombok
 * generates equals, hashCode and toString from these fields.
 */
package com.garrimex.base.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class LocalVideoDetail implements Serializable {
    private static final long serialVersionUID = -7779362514570367765L;
    public boolean hasLocal;//有草稿本地视频
    public String imagePath;
    public String videoPath;//本地可上传地址
    public String taskId;
}
