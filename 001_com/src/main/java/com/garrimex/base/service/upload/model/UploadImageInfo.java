/*
 * Holds one image upload task, from its local cover path and suffix through status, progress,
 * error code and resulting URL, and passes it between Android components as a Parcelable.
 * writeToParcel flattens the ten fields and CREATOR rebuilds an instance by reading them back in
 * the same order, so the two must change together. clone returns a field-by-field copy as an
 * independent snapshot.
 */
package com.garrimex.base.service.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传任务实体
 */
public class UploadImageInfo implements Parcelable,Cloneable{

    public static final Creator<UploadImageInfo> CREATOR = new Creator<UploadImageInfo>() {
        @Override
        public UploadImageInfo createFromParcel(Parcel source) {
            // Field initializers set status to -1 and progress to 0 here, but the parcel values
            // read below overwrite both.
            UploadImageInfo mUploadImageInfo = new UploadImageInfo();

            mUploadImageInfo.taskId = source.readString();
            mUploadImageInfo.coverName = source.readString();
            mUploadImageInfo.coverPath = source.readString();
            mUploadImageInfo.suffixName = source.readString();
            mUploadImageInfo.status = source.readInt();
            mUploadImageInfo.uploadId = source.readString();
            mUploadImageInfo.exceptionCode = source.readInt();
            mUploadImageInfo.imageUrl = source.readString();
            mUploadImageInfo.progress = source.readInt();
            mUploadImageInfo.createTime = source.readString();

            return mUploadImageInfo;
        }

        @Override
        public UploadImageInfo[] newArray(int size) {
            return new UploadImageInfo[size];
        }

    };

    /**任务ID*/
    public String taskId;
    /**
     * 上传封面名称
     */
    public String coverName;
    /**封面的本地地址*/
    public String coverPath;
    /**图片后缀名*/
    public String suffixName;
    /**上传状态，默认为 -1*/
    public int status = -1;
    /**上传ID*/
    public String uploadId;
    /**错误码，当任务的状态为失败时记录*/
    public int exceptionCode;
    /**图片URL*/
    public String imageUrl;
    /**
     * 任务上传进度
     */
    public int progress = 0;
    /**任务创建时间*/
    public String createTime;

    @Override
    public int describeContents() {
        // Returns zero because only strings and ints are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // 写入顺序须与 CREATOR.createFromParcel 的读取顺序一致
        dest.writeString(taskId);
        dest.writeString(coverName);
        dest.writeString(coverPath);
        dest.writeString(suffixName);
        dest.writeInt(status);
        dest.writeString(uploadId);
        dest.writeInt(exceptionCode);
        dest.writeString(imageUrl);
        dest.writeInt(progress);
        dest.writeString(createTime);
    }

    @Override
    public UploadImageInfo clone() {
        // Stays null, and is returned as null, if cloning throws.
        UploadImageInfo imageInfo = null;
        try{
            // Object.clone copies each field shallowly; because every field is a String or an int,
            // the copy shares nothing mutable with the original.
            imageInfo = (UploadImageInfo) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return imageInfo;
    }
}
