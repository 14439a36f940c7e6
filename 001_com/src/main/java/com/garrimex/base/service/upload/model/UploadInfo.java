/*
 * Holds the state of one video upload task and passes it between components as a Parcelable; clone
 * makes a field-by-field copy. writeToParcel and CREATOR have to handle the same fields in the
 * same order and with the same types. A new field must be added at the same position in both, or
 * every later field is read from the wrong bytes. A newly built task starts with status -1 and
 * progress 0.
 */
package com.garrimex.base.service.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频上传任务实体
 */
public class UploadInfo implements Parcelable, Cloneable {

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public static final Creator<UploadInfo> CREATOR = new Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel source) {
            // The new instance starts with the field defaults, and then every field is overwritten
            // from the parcel, including status.
            UploadInfo info = new UploadInfo();
            info.taskId = source.readString();
            info.status = source.readInt();
            info.progress = source.readInt();
            info.exceptionCode = source.readInt();
            info.vid = source.readString();
            info.filePath = source.readString();
            // A boolean travels as an int: 1 means true, and any other value means false, matching
            // the 1 or 0 that writeToParcel writes.
            info.isTempFile = source.readInt() == 1;
            info.title = source.readString();
            info.tag = source.readString();
            info.privacy = source.readInt();
            info.coverPath = source.readString();
            // readFloat and readLong have to match writeFloat and writeLong exactly. Reading a
            // value with a different type shifts the position for every field after it.
            info.cover_timestamp = source.readFloat();
            info.duration = source.readLong();
            info.userName = source.readString();
            info.subjectId = source.readString();
            info.uploadType = source.readString();
            info.createTime = source.readLong();
            info.locationAddress = source.readString();
            info.locationName = source.readString();
            info.latitude = source.readString();
            info.longitude = source.readString();
            info.musicId = source.readString();
            info.musicCateId = source.readString();
            info.uploadToken = source.readString();
            return info;
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };

    /**任务ID*/
    public String taskId;
    /**上传状态，默认为 -1（1 成功，2 失败，3 上传中）*/
    public int status = -1;
    /**任务上传进度*/
    public int progress = 0;
    /**错误码，当任务的状态为失败时记录*/
    public int exceptionCode;
    /**上传成功后的视频ID*/
    public String vid;
    /**视频的本地地址*/
    public String filePath;
    /**视频文件是否为临时文件（上传后删除）*/
    public boolean isTempFile;
    /**视频标题*/
    public String title;
    /**视频标签*/
    public String tag;
    /**隐私设置*/
    public int privacy;
    /**封面的本地地址*/
    public String coverPath;
    /**封面在视频中的时间点（秒）*/
    public float cover_timestamp;
    /**视频时长（秒）*/
    public long duration;
    /**上传者昵称*/
    public String userName;
    /**参与的话题ID*/
    public String subjectId;
    /**视频来源：shoot 拍摄，local 本地*/
    public String uploadType;
    /**任务创建时间*/
    public long createTime;
    /**地址*/
    public String locationAddress;
    /**地点名称*/
    public String locationName;
    /**纬度*/
    public String latitude;
    /**经度*/
    public String longitude;
    /**背景音乐ID*/
    public String musicId;
    /**背景音乐分类ID*/
    public String musicCateId;
    /**上传服务下发的上传凭证（断点续传时沿用）*/
    public String uploadToken;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序须与 CREATOR.createFromParcel 的读取顺序一致
        dest.writeString(taskId);
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeInt(exceptionCode);
        dest.writeString(vid);
        dest.writeString(filePath);
        dest.writeInt(isTempFile ? 1 : 0);
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeInt(privacy);
        dest.writeString(coverPath);
        dest.writeFloat(cover_timestamp);
        dest.writeLong(duration);
        dest.writeString(userName);
        dest.writeString(subjectId);
        dest.writeString(uploadType);
        dest.writeLong(createTime);
        dest.writeString(locationAddress);
        dest.writeString(locationName);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(musicId);
        dest.writeString(musicCateId);
        dest.writeString(uploadToken);
    }

    @Override
    public UploadInfo clone() {
        UploadInfo info = null;
        try {
            // super.clone copies each field, so String fields point to the same immutable objects
            // while primitives are separate copies. For example, calling setStatus on the copy
            // leaves the original's status unchanged.
            info = (UploadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }
}
