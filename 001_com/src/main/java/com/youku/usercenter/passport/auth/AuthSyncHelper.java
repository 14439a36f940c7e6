/*
 * Shares one encrypted auth file between apps. The host package keeps "passport_auth_file" in its
 * own files directory, and other packages reach the same path through a restricted context of the
 * host package. Only the host writes: it encrypts with ConfigDigest, writes a temp file, renames
 * it into place and makes it readable to all. Every app reads and decrypts the file, and
 * hasAuthInfo counts the decrypted JSON as authorized when displayName or portraitUrl is
 * non-empty.
 */
package com.youku.usercenter.passport.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.logging.ConfigDigest;
import com.youku.usercenter.passport.logging.FileUtils2;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 支持各宿主应用之间同步自动登录信息
 */
public class AuthSyncHelper {

    /**
     * Built once by getInstance, from the application context of the first caller.
     */
    private static AuthSyncHelper instance;

    private String  packageName;
    private boolean isHostApp;

    private File authFile;
    /**
     * Held weakly; once the context is gone, reads return null and saves of non-empty data return
     * false without encrypting.
     */
    private WeakReference<Context> contextRef;

    private AuthSyncHelper(Context context) {
        contextRef = new WeakReference<>(context);
        packageName = context.getPackageName();

        // True only when this app is the fixed host package; this decides both where authFile
        // lives and whether saving is allowed.
        isHostApp = "com.youku.phone".equals(packageName);

        try {
            if (isHostApp) {
                authFile = new File(context.getFilesDir(), "passport_auth_file");
            } else {
                Context hostContext = context.createPackageContext("com.youku.phone", Context.CONTEXT_RESTRICTED);
                authFile = new File(hostContext.getFilesDir(), "passport_auth_file");
            }
        } catch (Throwable t) {
            // If the host package is not installed, createPackageContext throws and authFile stays
            // null, so reads return null and saves return false.
            t.printStackTrace();
        }
    }

    public static AuthSyncHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthSyncHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls get the same instance
                    // whatever context they pass.
                    instance = new AuthSyncHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * @return 返回null, 表示未授权, 或无法读取解密. 否则返回解密后的json字符串
     */
    @WorkerThread
    public String readAuthInfo() {
        String authInfo = null;
        if (authFile != null) {
            // Raw encrypted text; if it is empty or null, or the context is gone, the method
            // returns null instead of decrypting.
            authInfo = FileUtils2.readFile(authFile);
        }
        AdapterForTLog.logd("AuthSyncHelper", packageName + " getAuthInfo: " + authInfo);

        Context context = getContext();
        if (!TextUtils.isEmpty(authInfo) && context != null) {
            return ConfigDigest.decrypt(context, authInfo);
        }

        return null;
    }

    /**
     * 保存授权信息, 传入空内容时删除授权文件
     *
     * @param authInfo 授权信息
     */
    @SuppressLint("SetWorldReadable")
    @WorkerThread
    public boolean saveAuthInfo(String authInfo) {
        boolean result = false;

        // Apps other than the host never write or delete the file and always get false.
        if (authFile != null && isHostApp) {
            try {
                Context context = getContext();
                if (TextUtils.isEmpty(authInfo)) {
                    // Empty input means clearing, and the result is whether the delete succeeded.
                    result = authFile.delete();
                } else if (context == null) {
                    AdapterForTLog.loge("AuthSyncHelper", "Cannot encrypt auth info, the Context is null.");
                } else {
                    authInfo = ConfigDigest.encrypt(context, authInfo);

                    // The encrypted text goes to a sibling temp file that is then renamed over the
                    // real file, so a reader never sees a half-written file; each step runs only
                    // if the one before returned true.
                    File tmpFile = new File(authFile.getParent(), "passport_auth_file.tmp");
                    result = FileUtils2.writeFile(tmpFile, authInfo);
                    result = result && tmpFile.renameTo(authFile);

                    // 赋予所有软件可读权限
                    result = result && authFile.setReadable(true, false);
                }
            } catch (Throwable t) {
                AdapterForTLog.loge("AuthSyncHelper", "save " + authInfo + " into " + authFile, t);

                t.printStackTrace();
            }
        }

        AdapterForTLog.logd("AuthSyncHelper", "saveAuthInfo: " + authInfo + " " + result);

        return result;
    }

    /**
     * 判断当前APP是否已经授权过
     *
     * @return true 表示已经授权过，否则返回false
     */
    @WorkerThread
    public boolean hasAuthInfo() {
        boolean hasAuthInfo = false;

        try {
            String authStr = readAuthInfo();
            // If reading or parsing fails, the catch leaves the result false.
            JSONObject auth = new JSONObject(authStr);

            String displayName = auth.optString("displayName");
            String portraitUrl = auth.optString("portraitUrl");

            if (!TextUtils.isEmpty(displayName) || !TextUtils.isEmpty(portraitUrl)) {
                hasAuthInfo = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return hasAuthInfo;
    }
}
