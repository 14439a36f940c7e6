package com.garrimex.gondar.base.player.module.meta.source;

/**
 * 获取订阅付费信息
 *
 */
public class ZPdSubscribeInfoWrapper {

    /**
     * Only the exact, case-sensitive value "success" marks a success.
     */
    public String status;

    //Result data
    public ZPdSubscribeInfo results;

    //自家用户信息
    public ZPdOwnUserInfo own_user_info;

    /**
     * @return result is true represent that results is not null with valid data
     */
    public boolean isSuccess() {
        // Success also needs a non-null results; own_user_info may still be null.
        return status != null && status.equals("success") && results != null;
    }


    /**
     * ZPdInfo results data
     */
    public static class ZPdSubscribeInfo {
        //付费提示
        public String content = null;
        //预览时长
        public int preview_time = 0;
        //订阅状态（如何取）
        public int status = 0;
    }

}
