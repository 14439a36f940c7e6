/*
 * Each constant is a one-time flag kept in SpManager under its constant name; show() stores true
 * and hasShown() reads it, defaulting to defVal.
 */
package com.garrimex.colossus.util;

import com.garrimex.base.manager.sp.SpManager;

public enum GuidencePrf {

    COLOSSUS_SHOWED_DOUBLE_CLICK(false),
    COLOSSUS_SHOWED_SLIDE_DOWN(false);

    boolean defVal;
    GuidencePrf(boolean defVal) {
        this.defVal = defVal;
    }

    public void show() {
        SpManager.getInstance().set(this.toString(), true);
    }

    public boolean hasShown() {
        return SpManager.getInstance().get(this.toString(), defVal);
    }

}
