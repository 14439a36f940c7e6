/*
 * A contract for registering back-press listeners; each Notify returns a boolean from
 * onBackPressed.
 */
package com.garrimex.base.ui.fragment;

public interface BackHandlers {

    interface Notify {
        boolean onBackPressed();
    }

    void addNotify(Notify n);

    void removeNotify(Notify n);

}
