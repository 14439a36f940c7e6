// Stand-in for the vendor's app update SDK (com.taobao.tao.update.Updater): there is no update server here, so a check finds no new version.
package com.taobao.tao.update;

import android.content.Context;

public class Updater {

    private static Updater instance;

    private Updater() {
    }

    public static synchronized Updater getInstance(Context context) {
        if (instance == null) {
            instance = new Updater();
        }
        return instance;
    }

    /**
     * Checks for a new version; background = false is a check the user asked for. No new version
     * is ever found, so nothing is shown or downloaded.
     */
    public void update(boolean background) {
    }
}
