// Stand-in for the hot-patch SDK's manager (com.taobao.updatecenter.hotpatch), not rebuilt: it only
// keeps the crash flags it is given (no patch is ever loaded).
package com.taobao.updatecenter.hotpatch;

public class HotPatchManager {

    private static final HotPatchManager INSTANCE = new HotPatchManager();

    private boolean nativeCrash;
    private boolean javaCrashInPatch;

    public static HotPatchManager getInstance() {
        return INSTANCE;
    }

    public void setNativeCrashFlag() {
        nativeCrash = true;
    }

    public void setJavaCrashFlag(boolean inPatch) {
        javaCrashInPatch = inPatch;
    }
}
