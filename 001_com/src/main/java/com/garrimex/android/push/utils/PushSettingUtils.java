/*
 * Stores push-related flags and the recorded app version in SpManager under fixed keys, and the
 * push on/off switch in SettingPreferenceManager.ALLOW_PUSH. getPushOnlineConfig reports whether a
 * Function feature is on. With sbUseOnline false it uses a fixed local switch; otherwise it reads
 * the boolean named by the Function from RippleApi's online config.
 */
package com.garrimex.android.push.utils;

import com.garrimex.base.RippleApi;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.base.manager.sp.SpManager;

public class PushSettingUtils {
  /**
   * Selects which branch getPushOnlineConfig takes; it is auto-unboxed in the if.
   */
  private static final Boolean sbUseOnline = false;

  /**
   * Each boolean getter below returns false when its key has never been set.
   */
  private static final String SETTING_PUSH_LOCK_CLICK_STATUS = "push_lock_click_status";//锁屏消息点击
  public static void setPushLockClickStatus(boolean isClick) {
    SpManager.getInstance().set(SETTING_PUSH_LOCK_CLICK_STATUS, isClick);
  }

  public static boolean getPushLockClickStatus() {
    return SpManager.getInstance().get(SETTING_PUSH_LOCK_CLICK_STATUS, false);
  }

  private static final String SETTING_PUSH_SHOW_FLOAT_INIT = "push_show_float_init";//悬浮框任务是否初始化
  public static void setPushShowFloatInitStatus(boolean isInit) {
    SpManager.getInstance().set(SETTING_PUSH_SHOW_FLOAT_INIT, isInit);
  }

  /**
   * Read by FloatWindowUtils.initFloatShowTask; while this is false, the float timer is not
   * started.
   */
  public static boolean getPushShowFloatInitStatus() {
    return SpManager.getInstance().get(SETTING_PUSH_SHOW_FLOAT_INIT, false);
  }


  private static final String SETTING_PUSH_SHOW_LOCK_CLICK = "push_show_lock_click";//锁屏引导页是否显示
  public static void setPushShowLockClickStatus(boolean isShow) {
    SpManager.getInstance().set(SETTING_PUSH_SHOW_LOCK_CLICK, isShow);
  }
  public static boolean getPushShowLockClickStatus() {
    return SpManager.getInstance().get(SETTING_PUSH_SHOW_LOCK_CLICK, false);
  }

  private static final String SETTING_PUSH_SCREEN_SWITCH = "push_screen_switch";//亮屏开关锁屏检查是否开启
  public static void setPushScreenSwitchStatus(boolean isOn) {
    SpManager.getInstance().set(SETTING_PUSH_SCREEN_SWITCH, isOn);
  }
  public static boolean getPushScreenSwitchStatus() {
    return SpManager.getInstance().get(SETTING_PUSH_SCREEN_SWITCH, false);
  }

  private static final String SETTING_PUSH_APP_VERSION = "push_app_version";//记录的应用版本号
  public static void setPushAppVersion(int versionCode) {
    SpManager.getInstance().set(SETTING_PUSH_APP_VERSION, versionCode);
  }
  /**
   * Returns 0 when no version has been stored.
   */
  public static int getPushAppVersion() {
    return SpManager.getInstance().get(SETTING_PUSH_APP_VERSION, 0);
  }

  public static void setPushEnableStatus(boolean isEnable){
    SettingPreferenceManager.ALLOW_PUSH.setBoolean(isEnable);
  }

  public static boolean getPushEnableStatus(){
    return SettingPreferenceManager.ALLOW_PUSH.getBoolean();
  }

  public static boolean getPushOnlineConfig(Function function) {

    if (sbUseOnline) {
      // Returns false when the online config is null; otherwise it looks up the Function's own
      // string, for example "floatWindow" for FLOATWINDOW.
      return RippleApi.getInstance().getOnlineConfig() != null && RippleApi.getInstance().getOnlineConfig().getBool(function.name);
    } else {
      boolean result = true;
      // The initial true is always overwritten. OPPOJACK gives false, LOCKSCREEN and FLOATWINDOW
      // give true, and every KEEPALIVE entry reaches the default, which gives false.
      switch (function) {

        case OPPOJACK:
          result = false;
          break;

        case LOCKSCREEN:
          result = true;
          break;

        case FLOATWINDOW:
          result = true;
          break;

        default:
          result = false;
          break;

      }
      return result;
    }

  }

  public enum Function {
    OPPOJACK("oppoPermission"),//oppo角标
    LOCKSCREEN("lockScreen"),//锁屏功能
    FLOATWINDOW("floatWindow"),//悬浮窗功能
    KEEPALIVEACCOUNT("keepaliveAccount"),//保活account
    KEEPALIVEDAEMON("keepaliveDaemon"),//保活守护进程
    KEEPALIVEALARM("keepaliveAlarm"),//保活定时器
    KEEPALIVEJOBSCHEDULER("keepaliveJobScheduler");//保活JobScheduler

    /**
     * The key string used for the online config lookup, distinct from the constant's own name().
     */
    public String name;

    Function(String name) {
      this.name = name;
    }
  }
}
