/*
 * Runnable that fetches the remote passport config and applies it. The mtop switch is copied into
 * PassportConfig and the session whenever it differs. The rest is handed to
 * DeviceInfo.updateConfig only when its digest differs from the stored one. Failed requests are
 * ignored, and any exception while applying is logged.
 */
package com.youku.usercenter.passport.task;

import android.content.Context;
import android.text.TextUtils;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.ConfigDigest;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.ConfigResult;

import org.json.JSONObject;

public class ConfigSyncTask implements Runnable {
    private Context context;

    public ConfigSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PassportManager.getInstance().getService().requestConfig(new ICallback<ConfigResult>() {
            @Override
            public void onSuccess(ConfigResult result) {
                try {
                    AccountSession session = AccountSession.getInstance(ConfigSyncTask.this.context);
                    String prev = session.getConfigDigest();
                    // Invalid JSON throws here and the catch below skips everything, leaving the
                    // old digest so a later run tries again.
                    JSONObject json = new JSONObject(result.mConfigData);
                    // A config without mtopSwitch counts as true.
                    boolean usemtop = json.optBoolean("mtopSwitch", true);
                    PassportConfig config = PassportManager.getInstance().getConfig();
                    if (config.getMtopServer() != usemtop) {
                        config.setUseMtopServer(usemtop);
                        session.setMtopSwitch(usemtop);
                    }
                    // The config is only applied again when its digest changed
                    String curr = ConfigDigest.digest(result.mConfigData, true);
                    if (!TextUtils.equals(prev, curr)) {
                        DeviceInfo.updateConfig(json);
                        // The digest is saved only after updateConfig returns, so a throw inside
                        // it leaves the config to be reapplied next time.
                        session.setConfigDigest(curr);
                    }
                } catch (Exception e) {
                    PassportLog.printTrace(e);
                }
            }

            // A failed request changes nothing; the previously applied config stays as it was.
            public void ignoreFailure(ConfigResult result) {
            }

            @Override
            public void onFailure(ConfigResult error) {
                ignoreFailure(error);
            }
        });
    }
}
