/*
 * Declares a plugin that supplies a type code, an Android View and a network-response flag.
 */
package com.garrimex.colossus.play.plugin;

import android.view.View;

/**
 * 插件
 */
public interface BasePlugin {

    int getType();

    View getView();

    /* 插件是否响应联网操作 */
    boolean canResponseNetwork();

}
