/*
 * Holds app-wide state as a lazily created singleton: the app context and name, a debug flag, a
 * cache directory, and lazily built CardFactory and FontFamily objects. init must run first,
 * because getCacheDir and checkDebugConfig read context and getOnlineConfig uses the OnlineConfig
 * that init creates. Later init calls are ignored, so the first context and app name stay in
 * place.
 */
package com.garrimex.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.garrimex.base.manager.OnlineConfig;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.ui.FontFamily;
import com.garrimex.base.ui.presenter.CardFactory;
import com.garrimex.base.ut.IUTLog;
import com.garrimex.base.utils.DP;
import com.garrimex.base.utils.FileUtils;

public class RippleApi {

    //调试开关
    private boolean DEBUG = false;

    private static String TAG = RippleApi.class.getSimpleName();
    public Context context;
    public String appName;
    private String cacheDir;
    private IUTLog utLogImp;
    private FontFamily fontFamily;
    private static RippleApi instance = null;
    private boolean init = false;
    private CardFactory cardFactory;

    private OnlineConfig onlineConfig;

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static RippleApi getInstance() {
        if (instance == null) {
            instance = new RippleApi();
        }

        return instance;
    }

    private RippleApi() {
    }

    /**
     * Only the first call has an effect; a later call with a different context or app name changes
     * nothing.
     */
    public void init(Context context, String appName) {
        if (!init) {
            this.context = context;
            this.appName = appName;
            checkDebugConfig();

            //初始化数据层
            SpManager.init(context);

            //初始化线上控制流程
            onlineConfig = new OnlineConfig();
            init = true;
        }
    }

    public boolean isDebug() {
        return DEBUG;
    }

    /**
     * Resolved once and cached: it tries the external content directory for appName with "cache",
     * and falls back to the internal cache path when that result is empty.
     */
    public String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getExternalContentDirectory(context, appName, "cache");
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    /**
     * Only logs when called off the main thread; the caller goes on either way.
     */
    private void checkUIThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DP.d(TAG, "getServiceManager not in main thread");
        }
    }

    public CardFactory getCardFactory() {
        checkUIThread();
        if (cardFactory == null) {
            cardFactory = new CardFactory();
        }
        return cardFactory;
    }

    public FontFamily getFontFamily() {
        checkUIThread();
        if (null == fontFamily) {
            fontFamily = new FontFamily();
        }

        return fontFamily;
    }

    /**
     * The marker name is appended straight onto the returned directory string, with no separator
     * added here.
     */
    private void checkDebugConfig() {
        String path = FileUtils.getExternalContentDirectory(context, appName, "Ripple");
        DEBUG = FileUtils.exists(path + "DEBUG_FILE");
    }

    public IUTLog getUtLog() {
        return utLogImp;
    }

    public void setUtLog(IUTLog imp) {
        utLogImp = imp;
    }

    /**
     * Each call starts requestOnlineConfig before returning the object; before init the field is
     * null, so the call throws NullPointerException.
     */
    public OnlineConfig getOnlineConfig() {
        onlineConfig.requestOnlineConfig();
        return onlineConfig;
    }
}
