/*
 * Static entry point for the portrait waterfall player. It wraps a PlayRequest in an intent
 * addressed by a custom-scheme URI, and it can start that intent from an activity. It also holds
 * the process-wide state that callers and the player share: a weak reference to the current page
 * data, which is set when a list PlayRequest is built, and a list of weakly held scroll listeners.
 * Because the references are weak, the page data and the listeners can be collected when their
 * owners go away, and readers then see null or skip them.
 */
package com.garrimex.base.play.portrait;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.ui.page.PageData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PortraitPlay {
    public static String KEY_WATERFALL_REQUEST = "request";

    /**
     * 跳转到活瀑布
     */
    public static void navToWaterfall(Activity activity, PlayRequest playRequest) {
        activity.startActivity(buildIntent(playRequest));
    }

    public static Intent buildIntent(PlayRequest playRequest) {
        Intent intent = new Intent();
        // The intent names no component, so it resolves only through this URI; the target activity
        // must declare an intent filter for that scheme and host.
        intent.setData(Uri.parse("garrimex://colossus"));
        intent.putExtra(KEY_WATERFALL_REQUEST, playRequest);
        return intent;
    }

    public static PlayRequest buildSinglePlayRequest(TDVideoInfo tdVideoInfo) {
        PlayRequest playRequest = new PlayRequest();
        playRequest.tdVideoInfo = tdVideoInfo;
        return playRequest;
    }

    public static Intent buildSinglePlayIntent(TDVideoInfo tdVideoInfo) {
        return buildIntent(buildSinglePlayRequest(tdVideoInfo));
    }

    private static WeakReference<PageData> pageDataRef;

    /**
     * Each call replaces the previous reference, and this class never keeps the page data alive.
     */
    public static void setPageData(PageData pageData) {
        pageDataRef = new WeakReference<>(pageData);
    }

    @Nullable
    public static PageData getPageData() {
        // Returns null both before any page data is set and after it has been garbage collected.
        return pageDataRef == null ? null : pageDataRef.get();
    }

    /**
     * Copies only the request extra, so any other extras on the intent are left out of the bundle.
     */
    public static Bundle genBundle(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_WATERFALL_REQUEST, intent.getSerializableExtra(KEY_WATERFALL_REQUEST));
        return bundle;
    }

    /**
     * Registration order matters, because notifyScroll favours the last entry added.
     */
    private static List<WeakReference<OnPortraitScroll>> onPortraitScrollRefs = new ArrayList<>();

    public static void addOnPortraitScroll(OnPortraitScroll onPortraitScroll) {
        onPortraitScrollRefs.add(new WeakReference<>(onPortraitScroll));
    }

    /**
     * Also prunes entries whose listener was collected, and removes every entry for this instance
     * if it was added more than once.
     */
    public static void removeOnPortraitScroll(OnPortraitScroll onPortraitScroll) {
        Iterator<WeakReference<OnPortraitScroll>> iterator = onPortraitScrollRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnPortraitScroll> next = iterator.next();
            if (next.get() == null || next.get() == onPortraitScroll) {
                iterator.remove();
            }
        }
    }

    /**
     * Walks from the newest entry and delivers to the first live listener only. Example: with A
     * then B added and B collected, only A is notified.
     */
    public static void notifyScroll(int position) {
        for (int i = onPortraitScrollRefs.size() - 1; i >= 0; i--) {
            WeakReference<OnPortraitScroll> reference = onPortraitScrollRefs.get(i);
            if (reference.get() != null) {
                reference.get().onPortraitScroll(position);
                break;
            }
        }
    }
}
