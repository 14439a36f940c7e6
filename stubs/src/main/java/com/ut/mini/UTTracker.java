// Stand-in for the UT analytics SDK's tracker (not rebuilt): keeps the last hits in memory.
package com.ut.mini;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {

    private static final int MAX_HITS = 100;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private final Map<String, String> globalProperties = new HashMap<>();

    private final Map<Object, Map<String, String>> pageProperties = new HashMap<>();

    /** Starts a page view of the page object under the name. */
    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        Map<String, String> properties = new HashMap<>();
        properties.put("_pagename", pageName);
        pageProperties.put(page, properties);
    }

    /** Ends the page view of the page object. */
    public synchronized void pageDisAppear(Object page) {
        pageProperties.remove(page);
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> properties = pageProperties.get(page);
        return properties == null ? new HashMap<String, String>() : properties;
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    public synchronized void send(Map<String, String> hit) {
        // Drops the oldest hit at 100; the real tracker uploads hits instead.
        if (hits.size() == MAX_HITS) {
            hits.remove(0);
        }
        Map<String, String> full = new HashMap<>(globalProperties);
        full.putAll(hit);
        hits.add(full);
    }
}
