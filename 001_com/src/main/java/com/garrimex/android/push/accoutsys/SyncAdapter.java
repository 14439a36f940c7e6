/*
 * A sync adapter whose sync runs, scheduled by the system for the app's account, each log a start
 * message, send an account keep-alive analytics event and reinitialise the push service. It uses
 * the context kept at construction for those calls and ignores the account, extras, provider and
 * result it is given.
 */
package com.garrimex.android.push.accoutsys;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;

import com.garrimex.android.push.PushInit;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.utils.LogUtils;

class SyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Kept from construction and reused on every sync, because onPerformSync is not passed a
     * context.
     */
    private Context mContext;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContext = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        LogUtils.e("账号同步操作开始");

        //发送账号保活UT日志
        PushUTAnalytics.pushKeepAliveAccount(mContext);

        //重新初始化推送
        PushInit.initAgooPush(mContext);
    }
}
