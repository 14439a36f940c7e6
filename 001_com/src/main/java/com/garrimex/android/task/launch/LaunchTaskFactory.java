package com.garrimex.android.task.launch;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.garrimex.android.Garrimex;
import com.garrimex.android.manager.GlobalVariableManager;
import com.garrimex.base.utils.WorkThreadPool;

/**
 * 启动任务
 */
public class LaunchTaskFactory {

    /**
     * 在后台从安全组件取 UMID token，取到后存入 GlobalVariableManager
     */
    public static void flushSecurityGuardUMIDToken() {
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String token = SecurityGuardManager.getInstance(Garrimex.context).getUMIDComp().getSecurityToken();
                if (!TextUtils.isEmpty(token)) {
                    GlobalVariableManager.getInstance().setUMIDToken(token);
                }
            }
        });
    }
}
