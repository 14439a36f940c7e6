/*
 * Declares the logging contract: helpers that report an Activity pause and read or update its page
 * properties, plus four event calls (page show, click, custom, exposure), each taking a page name,
 * an SPM or event name, and a property map.
 */
package com.garrimex.base.ut;

import android.app.Activity;

import java.util.Map;

public interface IUTLog {

    //===============
    //utility method
    //===============
    void activityPause(Activity activity);

    Map<String, String> getPageProperties(Activity activity);

    void updatePage(Activity activity, Map<String, String> properties);

    void updateNextPage(Map<String, String> properties);

    //===============
    //log API
    //===============

    void pageShow(Activity activity, String pageName, String pageSPM, Map<String, String> properties);

    void click(String pageName, String spm, Map<String, String> properties);

    void custom(String pageName, String eventName, Map<String, String> properties);

    void exposure(String pageName, String spm, Map<String, String> properties);

}
