/*
 * Keeps at most one overlay plugin for the player. show builds a retry, mobile-network or loading
 * plugin from its type code, first dropping any current one, and adds its view at full size to the
 * page container if one is set. Both setContainer and hide drop the current plugin, so moving the
 * player to another page does not carry an overlay along. The retry and mobile-network plugins get
 * the player's StateManager so their buttons can trigger its actions.
 */
package com.garrimex.colossus.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.colossus.play.plugin.BasePlugin;
import com.garrimex.colossus.play.plugin.PluginLoading;
import com.garrimex.colossus.play.plugin.PluginNoWifi;
import com.garrimex.colossus.play.plugin.PluginRetry;

/**
 * 插件视图管理：同一时间只显示一个插件（出错重试1011、移动网络1012、加载1013），
 * 盖在播放器所在页面的最上层。
 */
public class PluginViewManager {

    private Context context;
    private PortraitPlayer portraitPlayer;
    /**
     * 播放器当前所在的页面，插件加在这里
     */
    private ViewGroup container;
    /**
     * Non-null while a plugin is logically shown, even if it was never added because container was
     * null; isShowingPlugin and canCurrentPlugunResponseNetwork read only this field.
     */
    private BasePlugin currentPlugin;

    public PluginViewManager(Context context, PortraitPlayer portraitPlayer) {
        this.context = context;
        this.portraitPlayer = portraitPlayer;
    }

    /**
     * 播放器换页时设置插件所在的页面，null表示离开页面，正在显示的插件随之移除
     */
    public void setContainer(ViewGroup container) {
        hide();
        this.container = container;
    }

    /**
     * 显示插件，已有的插件先移除
     *
     * @param type      插件类型 1011/1012/1013
     * @param errorCode 错误码，只有1011使用
     */
    public void show(int type, int errorCode) {
        hide();
        switch (type) {
            case 1011:
                currentPlugin = new PluginRetry(context, portraitPlayer.stateManager, errorCode);
                break;
            case 1012:
                currentPlugin = new PluginNoWifi(context, portraitPlayer.stateManager);
                break;
            case 1013:
                currentPlugin = new PluginLoading(context);
                break;
            // For an unknown type the earlier plugin has already been removed by hide, so the call
            // ends up only hiding.
            default:
                return;
        }
        // 不在页面上时只记下插件，不显示
        if (container != null) {
            // The plugin is added after the player view, which attach puts at index 0, so the
            // plugin draws above the player and the page content.
            container.addView(currentPlugin.getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (currentPlugin != null) {
            View view = currentPlugin.getView();
            // The view's own parent is used rather than container, so removal also works after
            // container has been cleared.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            currentPlugin = null;
        }
    }

    public boolean isShowingPlugin() {
        return currentPlugin != null;
    }

    /**
     * 当前插件是否在网络恢复时自动消失并继续播放
     */
    public boolean canCurrentPlugunResponseNetwork() {
        return currentPlugin != null && currentPlugin.canResponseNetwork();
    }
}
