/*
 * Each constant names a key in the SpManager store: setString and getString write and read under
 * the enum name, for example "History".
 */
package com.garrimex.comment.common;

import com.garrimex.base.manager.sp.SpManager;

public enum CommentSpConfig {

    History("");

    private Object defVal;

    CommentSpConfig(Object defVal) {
        this.defVal = defVal;
    }

    public void setString(String value) {
        SpManager.getInstance().set(toString(), value);
    }

    public String getString() {
        return SpManager.getInstance().get(toString());
    }
}
