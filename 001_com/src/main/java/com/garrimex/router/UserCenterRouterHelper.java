/*
 * Builders for three user-center screens. Each get call returns a new builder, and the with calls
 * set a field and return the builder for chaining. start packs the fields into an explicit Intent
 * and launches the Activity. Fields that were never set are still sent with their defaults: false
 * for booleans and null for strings. The follow and fans builders send the same three extras under
 * the same names.
 */
package com.garrimex.router;

import android.content.Context;
import android.content.Intent;

import com.garrimex.usercenter.activity.MessageCenterActivity;
import com.garrimex.usercenter.activity.UserFansActivity;
import com.garrimex.usercenter.activity.UserFollowActivity;

/**
 * 个人中心页面的路由：每个页面一个 Helper，with* 填参数（extra 名与页面上 @RouteField 的值相同），
 * start 打开页面
 */
public class UserCenterRouterHelper {

    public static MessageCenterActivityHelper getMessageCenterActivityHelper() {
        return new MessageCenterActivityHelper();
    }

    public static UserFollowActivityHelper getUserFollowActivityHelper() {
        return new UserFollowActivityHelper();
    }

    public static UserFansActivityHelper getUserFansActivityHelper() {
        return new UserFansActivityHelper();
    }

    /**
     * 消息中心
     */
    public static class MessageCenterActivityHelper {
        /**
         * Stays false when withIsPush is never called.
         */
        private boolean isPush;

        public MessageCenterActivityHelper withIsPush(boolean isPush) {
            this.isPush = isPush;
            return this;
        }

        /**
         * Builds a fresh Intent on each call, so one builder can open the page more than once with
         * the same values.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, MessageCenterActivity.class);
            intent.putExtra("isPush", isPush);
            context.startActivity(intent);
        }
    }

    /**
     * 关注列表
     */
    public static class UserFollowActivityHelper {
        private boolean isGuest;
        private String uid;
        private String userName;

        public UserFollowActivityHelper withIsGuest(boolean isGuest) {
            this.isGuest = isGuest;
            return this;
        }

        public UserFollowActivityHelper withUid(String uid) {
            this.uid = uid;
            return this;
        }

        public UserFollowActivityHelper withUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Unset uid or userName are put as null values under their keys, so the target page reads
         * null.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, UserFollowActivity.class);
            intent.putExtra("isGuest", isGuest);
            intent.putExtra("uid", uid);
            intent.putExtra("userName", userName);
            context.startActivity(intent);
        }
    }

    /**
     * 粉丝列表
     */
    public static class UserFansActivityHelper {
        private boolean isGuest;
        private String uid;
        private String userName;

        public UserFansActivityHelper withIsGuest(boolean isGuest) {
            this.isGuest = isGuest;
            return this;
        }

        public UserFansActivityHelper withUid(String uid) {
            this.uid = uid;
            return this;
        }

        public UserFansActivityHelper withUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Same extras and defaults as the follow-list builder; only the target Activity differs.
         */
        public void start(Context context) {
            Intent intent = new Intent(context, UserFansActivity.class);
            intent.putExtra("isGuest", isGuest);
            intent.putExtra("uid", uid);
            intent.putExtra("userName", userName);
            context.startActivity(intent);
        }
    }
}
