/*
 * Copies plain text to the system clipboard through the static GarrimexService.context, choosing
 * the clipboard API by the running SDK level.
 */
package com.garrimex.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.garrimex.base.service.GarrimexService;

/**
 * 剪切板工具
 */
public class ClipboardUtil {

    /**
     * 复制文本
     */
    @SuppressWarnings("deprecation")
    public static void copyText(String content) {
        // From API 11 the content ClipboardManager with ClipData is used; older devices fall back
        // to the deprecated text ClipboardManager, which the SuppressWarnings covers.
        if (aboveApiLevel(11)) {
            ClipboardManager clipboard = (ClipboardManager) GarrimexService.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("phoenix", content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) GarrimexService.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }

    /**
     * True when the device SDK level is at least level, so 11 passes on an API 11 device.
     */
    private static boolean aboveApiLevel(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

}
