/*
 * Holds mutable data about one app install: ids, the APK path, package and app names, the parsed
 * PackageInfo, three Identity values, an ExtInfo payload and an attach flag.
 */
package com.common.had.vo;

import android.content.pm.PackageInfo;

public class InstallInfo {

    public String id;


    public String appId;

    public String apkPath;


    public String packageName;


    public PackageInfo packageInfo;

    public String appName;



    public Identity remoteIdentity;

    public Identity localIdentity;

    public Identity installIdentity;

    public ExtInfo ext;


    public boolean isAttach;

    @Override
    public String toString() {
        // Renders every field except ext; strings are quoted, and a null one prints as 'null'.
        return "InstallInfo{" +
                "id='" + id + '\'' +
                ", appId='" + appId + '\'' +
                ", apkPath='" + apkPath + '\'' +
                ", packageName='" + packageName + '\'' +
                ", packageInfo=" + packageInfo +
                ", appName='" + appName + '\'' +
                ", remoteIdentity=" + remoteIdentity +
                ", localIdentity=" + localIdentity +
                ", installIdentity=" + installIdentity +
                ", isAttach=" + isAttach +
                '}';
    }
}
