/*
 * Each constant is a preference key, its name such as "ALLOW_PUSH", with a default value. The
 * typed getters and setters read and write SpManager under that key.
 */
package com.garrimex.base.manager;

import com.garrimex.base.manager.sp.SpManager;

public enum SettingPreferenceManager {
    // 4G视频上传设置
    ALLOW_4G_UPLOAD(false),
    // 推送（开启推送/关闭推送）
    ALLOW_PUSH(true);

    private Object defValue;

    SettingPreferenceManager(Object defVal) {
        this.defValue = defVal;
    }

    public Object getDefVal() {
        return defValue;
    }

    /**
     * 存储Boolean类型
     */
    public void setBoolean(boolean value) {
        // The key is the constant's name, since toString is not overridden here.
        SpManager.getInstance().set(this.toString(), value);
    }

    /**
     * 读取BOOL类型
     */
    public boolean getBoolean() {
        // The default is cast to Boolean, so only a constant built with a Boolean default can use
        // this getter.
        return SpManager.getInstance().get(this.toString(), (Boolean) defValue);
    }

    /**
     * 存储int 类型
     */
    public void setInt(int value) {
        SpManager.getInstance().set(this.toString(), value);
    }

    /**
     * 读取int类型
     */
    public int getInt() {
        // Needs a constant built with an Integer default; any other default fails the cast.
        return SpManager.getInstance().get(this.toString(), (Integer) defValue);
    }

    /**
     * 存储String 类型
     */
    public void setStr(String value) {
        SpManager.getInstance().set(this.toString(), value);
    }

    /**
     * 读取 String
     */
    public String getStr() {
        // Needs a String default; any other default fails the cast.
        return SpManager.getInstance().get(this.toString(), (String) defValue);
    }

}
