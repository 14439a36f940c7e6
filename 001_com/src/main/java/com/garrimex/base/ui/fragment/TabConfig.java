/*
 * Holds the ordered tab list for one module and keeps it in step with a remote configuration. init
 * builds tabs from the SharedPreferences cache stored under KEY_TABS plus the module name, or from
 * a JSON asset when that cache fails checkValid, and then requests the network config; initChannel
 * builds from the cache alone. Network results are posted to the handler, validated, and when
 * their md5 differs from the md5 field they are cached, rebuilt and announced through the
 * Listener. init or initChannel must run first, since they set module and handler.
 */
package com.garrimex.base.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.model.Entity;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.TabDetail;
import com.garrimex.base.model.TabResponse;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.base.utils.DP;
import com.garrimex.base.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {

  /**
   * Created in init or initChannel on the calling thread's Looper, so those methods must run on a
   * thread that has a Looper; processRequest uses it to get back onto that thread.
   */
  private Handler handler;

  public Listener listener;

  private static final String PREF_NAME = "pref_tab_config";
  private static final String KEY_TABS = "key_tabs_";
  /**
   * Version of the current tabs: processRequest ignores a valid response whose md5 equals this,
   * and while it is null any valid response counts as new.
   */
  public String md5;
  public List<Model>tabs = new ArrayList<>();
  private String defaultKey = "false";
  private String addRedNetTab = "true";
  private String canLoadTabKey = "canLoadTab";
  private String LoadTabUrlkey = "LoadTabUrl";


  private String module;

  /**
   * The cached config is used only if it passes checkValid; the asset default is used unchecked
   * and may be null if the asset is missing or malformed. The network request starts after the
   * local build, so tabs exist before any remote answer arrives.
   */
  public void init(String module, String netConfigUrl, String localConfig) {
    this.module = module;
    handler = new Handler();

    TabResponse prefs = getTabPrefs();

    TabResponse defaultModel = !checkValid(prefs) ? getTabDefault(localConfig) : prefs;
    buildTabs(defaultModel);

    requestNetConfig(netConfigUrl);
  }



  /**
   * 只用SharedPreferences中缓存的tab初始化
   */
  public void initChannel(String module) {
    this.module = module;
    handler = new Handler();
    TabResponse prefs = getTabPrefs();
    buildTabs(prefs);
  }

  private void requestNetConfig(String url) {
    DefaultHttpManager.getInstance()
        .callForJsonData(1, url,
            null, new DefaultHttpCallback<TabResponse>() {
              @Override public void handleResponse(TabResponse model) {
                processRequest(model);
              }

              // Errors are only logged, and the tabs built from cache or asset stay in place.
              @Override public void onResponseError(Throwable e) {
                DP.e(e.getMessage());
              }
            });
  }

  public void buildTabs(TabResponse model) {
  }

  public int getCount() {
    return tabs != null ? tabs.size() : 0;
  }

  /**
   * Returns null for any index outside 0..getCount()-1, and getHeadItems passes that on as a null
   * list.
   */
  private Model getTabModel(int index) {
    if (index < 0 || index >= getCount()) return null;
    return tabs.get(index);
  }

  private TabDetail getTabDetail(int index) {
    return null;
  }

  public List<Model> getHeadItems(int index) {
    Model tabModel = getTabModel(index);
    return tabModel != null ? tabModel.subModels : null;
  }

  public String getId(int index) {
    TabDetail tabDetail = getTabDetail(index);
    return tabDetail != null ? tabDetail.id : "";
  }

  public String getUrl(int index) {
    TabDetail tabDetail = getTabDetail(index);
    return tabDetail != null ? tabDetail.url : "";
  }

  public String getName(int index) {
    TabDetail tabDetail = getTabDetail(index);
    return tabDetail != null ? tabDetail.name : "";
  }

  /**
   * Linear scan that skips tabs without an id; returns -1 when nothing matches.
   */
  public int getIndexById(String id) {
    int count = getCount();
    for (int i = 0; i < count; i++) {
      TabDetail tabDetail = getTabDetail(i);
      if (tabDetail != null&&!TextUtils.isEmpty(tabDetail.id)) {
        if (tabDetail.id.equals(id)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Any failure, such as a missing asset, is logged and leaves result at its initial value.
   */
  private static String getFromAssets(String fileName) {
    String result = "";
    try {
      result = IOUtils.readString(
          RippleApi.getInstance().context.getResources().getAssets().open(fileName));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  private static TabResponse getTabDefault(String fileName) {
    TabResponse defaultModel = null;
    try {
      defaultModel = JSON.parseObject(getFromAssets(fileName), TabResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defaultModel;
  }

  /**
   * A response is valid only with a non-null, non-empty entity list and a non-empty md5;
   * processRequest relies on this md5 check before it calls equals on it.
   */
  public static boolean checkValid(TabResponse model) {
    if (model == null || CollectionUtils.isEmpty(model.entity)) {
      return false;
    }

    if (TextUtils.isEmpty(model.md5)) {
      return false;
    }
    for (Entity entity : model.entity) {
    }

    return true;
  }

  private static SharedPreferences getPreference(Context context) {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * A missing stored string and malformed JSON both give null, which init treats as invalid and
   * replaces with the asset default.
   */
  private TabResponse getTabPrefs() {
    SharedPreferences pref = getPreference(RippleApi.getInstance().context);
    String tabs = pref.getString(KEY_TABS + module, null);
    TabResponse tabResponse = null;
    try {
      tabResponse = JSON.parseObject(tabs, TabResponse.class);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return tabResponse;
  }

  /**
   * Stored per module under KEY_TABS + module and written with apply, which commits
   * asynchronously.
   */
  public void saveTabModelPrefs(TabResponse tabResponse) {
    SharedPreferences pref = getPreference(RippleApi.getInstance().context);
    if (pref != null) {
      String jsonStr = JSON.toJSONString(tabResponse);
      pref.edit().putString(KEY_TABS + module, jsonStr).apply();
    }
  }

  /**
   * Posting moves the work onto the handler's thread, whatever thread the HTTP callback runs on.
   * An invalid response, or one with the current md5, changes nothing, so a repeated identical
   * config causes no rebuild or notification.
   */
  public void processRequest(final TabResponse newTabResponse) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (checkValid(newTabResponse)) {
          if (!newTabResponse.md5.equals(md5)) {
            saveTabModelPrefs(newTabResponse);
            buildTabs(newTabResponse);
            notifyDataChanged();
          }
        }
      }
    });
  }

  public void notifyDataChanged() {
    if (listener != null) {
      listener.onDataChanged();
    }
  }

  public void removeListener() {
    listener = null;
  }

  public interface Listener {
    void onDataChanged();
  }

  public boolean isRecommendTab(int index) {
    TabDetail tabDetail = getTabDetail(index);
    return tabDetail != null && !TextUtils.isEmpty(tabDetail.is_recommend) ? tabDetail.is_recommend.equals("1")
        : false;
  }

  /**
   * Reads the cache saved for the module named "HomePage", which is the key saveTabModelPrefs
   * writes when module has that value; parse errors are logged.
   */
  public static boolean isHasLittleVideo() {
    SharedPreferences pref = getPreference(RippleApi.getInstance().context);
    String tabs = pref.getString(KEY_TABS + "HomePage", null);
    if (!TextUtils.isEmpty(tabs)) {
      try {
        TabResponse response = JSON.parseObject(tabs, TabResponse.class);

        for (Entity entity:response.entity){
          Model model = new Model(entity);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return false;
  }
}
