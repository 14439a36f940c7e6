/*
 * Attaches a LogDetail to a View under one fixed tag key and reads it back, so exposure checks can
 * find the model behind each list row. A null view or model is ignored on bind.
 */
package com.garrimex.comment.log;

import android.view.View;

import com.garrimex.android.R;

/**
 * 数据绑定到View上的工具类
 */
public class BindUtils {

    private static final int TAG_MODEL = R.id.tag_model;

    public static void bindModel(View view, LogDetail t) {
        if (view == null || t == null) {
            return;
        }
        view.setTag(TAG_MODEL, t);
    }

    public static LogDetail getModel(View view) {
        if (view == null) {
            return null;
        }

        LogDetail t = null;
        Object data = view.getTag(TAG_MODEL);
        // A missing tag, or a tag of another type under this key, gives null.
        if (data instanceof LogDetail) {
            t = (LogDetail) data;
        }
        return t;
    }
}
