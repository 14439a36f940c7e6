/*
 * Lazy singleton whose first getInstance call registers the card providers; later calls return the
 * same instance without registering again.
 */
package com.garrimex.usercenter;

import com.garrimex.usercenter.provider.UserCenterProvider;

/**
 * 个人中心模块入口：第一次取实例时注册个人中心的卡片（作品、喜欢、粉丝/关注列表等），
 * 之后列表才能按卡片类型创建对应的 View。只在主线程调用。
 */
public class UserCenterApi {

    private static UserCenterApi instance;

    private UserCenterApi() {
        UserCenterProvider.registerCardProvider();
    }

    public static UserCenterApi getInstance() {
        if (instance == null) {
            instance = new UserCenterApi();
        }
        return instance;
    }
}
