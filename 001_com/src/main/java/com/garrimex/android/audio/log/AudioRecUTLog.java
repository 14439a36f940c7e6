/*
 * Sends analytics for the recording screen through UTReport. It covers a page view for the screen,
 * click events for record start, record end, delete, delete confirmation and confirm, and a custom
 * end event. The length-based events report the video length in whole seconds.
 */
package com.garrimex.android.audio.log;

import android.app.Activity;

import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;

import java.util.HashMap;
import java.util.Map;

public class AudioRecUTLog {

    /**
     * auto is true when video completion ends a recording and false when the confirm button ends
     * it through recConfirm.
     */
    public static void customEnd(boolean auto) {
        Map<String, String> args = new HashMap<>();
        args.put("action_type", auto ? "auto" : "maun");
        args.put("eventType", "sound_end");
        args.put("spm", "a2h7s.11116598.sound.end");
        UTReport.custom("page_yc_rec_after_rec", "sound_end", args);
    }

    public static void recStart(int recSoundLen) {
        HashMap<String, String> args = new HashMap<>();
        // Integer division truncates milliseconds to whole seconds, for example 15999 ms becomes
        // "15".
        args.put("rec_sound_len", recSoundLen / 1000 + "");
        UTReport.click(new UTInfo(UTWidget.SoundRecord, args));
    }

    public static void recEnd(int recSoundLen) {
        HashMap<String, String> args = new HashMap<>();
        args.put("rec_sound_len", recSoundLen / 1000 + "");
        UTReport.click(new UTInfo(UTWidget.SoundEndRec, args));
    }

    public static void recDel() {
        UTReport.click(new UTInfo(UTWidget.SoundDel));
    }

    public static void recDelConfirm(int recSoundLen) {
        HashMap<String, String> args = new HashMap<>();
        args.put("rec_sound_len", recSoundLen / 1000 + "");
        UTReport.click(new UTInfo(UTWidget.SoundDelComfirm, args));
    }

    public static void recConfirm(int recSoundLen) {
        HashMap<String, String> args = new HashMap<>();
        args.put("rec_sound_len", recSoundLen / 1000 + "");
        UTReport.click(new UTInfo(UTWidget.SoundConfirm, args));
        // Confirming also emits the custom end event with the manual action type.
        customEnd(false);
    }


    /**
     * Stores the page info through UTPageInfo.set before reporting the page show for the given
     * activity.
     */
    public static void pv(Activity activity) {
        UTPageInfo pageInfo = new UTPageInfo();
        pageInfo.pageName = "page_yc_rec_after_rec";
        pageInfo.spmAB = "a2h7s.11116598";
        UTPageInfo.set(pageInfo);
        UTReport.pageShow(activity, pageInfo);
    }
}
