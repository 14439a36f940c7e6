/*
 * Groups three status records for operations, source status and play status. Each is created with
 * the instance and returned as the same object every time, so callers update them in place and no
 * setters exist.
 */
package com.garrimex.gondar.base.player.module;

import com.garrimex.gondar.base.player.module.meta.status.OperateRec;
import com.garrimex.gondar.base.player.module.meta.status.PlayStatusRec;
import com.garrimex.gondar.base.player.module.meta.status.SourceStatusRec;

public class VideoStatusInfo {

    private OperateRec mOperateRec = new OperateRec();
    private SourceStatusRec mSourceStatusRec = new SourceStatusRec();
    private PlayStatusRec mPlayStatusRec = new PlayStatusRec();

    public OperateRec getOperateRec() {
        return mOperateRec;
    }

    public SourceStatusRec getSourceStatusRec() {
        return mSourceStatusRec;
    }

    public PlayStatusRec getPlayStatusRec() {
        return mPlayStatusRec;
    }
}
