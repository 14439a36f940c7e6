/*
 * Registers a system account for the app and turns periodic syncing on or off for it, so the
 * system runs the app's sync adapter on a schedule. The sync authority is read from the manifest
 * entry of SyncProvider. If that lookup fails, or the account name or package name is empty,
 * nothing is changed. The public async-named entry point calls the private method directly on the
 * caller's thread.
 */
package com.garrimex.android.push.accoutsys;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.text.TextUtils;

public class SyncUtils {
    /**
     * Period in seconds, the unit addPeriodicSync expects: 60 * 60 = 3600, one hour.
     */
    private static final long SYNC_FREQUENCY = 60 * 60;

    public static void setSysSyncEnabledAsync(Context context, boolean enable, String account) {
        setSysSyncEnabled(context, enable, account);
    }

    private static void setSysSyncEnabled(Context context, boolean enabled, String account) {
        String appId = context.getPackageName();
        String syncAuthority = getSyncAuthority(context);

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(syncAuthority)) {
            //账户对象
            Account systemAccount = new Account(account, appId);
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            // The package name serves as the account type; addAccountExplicitly returns false when
            // the account already exists, so repeated calls still leave one account.
            accountManager.addAccountExplicitly(systemAccount, null, null);
            //设置同步
            ContentResolver.setIsSyncable(systemAccount, syncAuthority, enabled ? 1 : 0);
            //打开同步开关
            ContentResolver.setSyncAutomatically(systemAccount, syncAuthority, enabled);

            if (enabled) {
                //定时任务 每次至少间隔1小时
                ContentResolver.addPeriodicSync(systemAccount, syncAuthority, new Bundle(), SYNC_FREQUENCY);
            } else {
                // Removal has to pass extras equal to those used in addPeriodicSync (an empty
                // bundle in both) to match the same periodic sync.
                ContentResolver.removePeriodicSync(systemAccount, syncAuthority, new Bundle());
            }
        }
    }

    private static String getSyncAuthority(Context context) {
        String syncAuthority = null;
        try {
            ComponentName component = new ComponentName(context, SyncProvider.class);
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo info = packageManager.getProviderInfo(component, PackageManager.GET_META_DATA);
            syncAuthority = info.authority;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return syncAuthority;
    }
}
