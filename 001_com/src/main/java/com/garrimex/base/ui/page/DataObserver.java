/*
 * Observer base class whose hook methods all have empty bodies, so a subclass overrides only the
 * events it needs. OpParam is the single message type passed to the loading hooks; each static
 * builder fills just the fields that matter for one kind of event and leaves the rest at the
 * constructor defaults.
 */
package com.garrimex.base.ui.page;

import com.garrimex.base.model.FeedHead;

public class DataObserver {

    public static enum Operate {
        ADD, REMOVE, REFRESH
    }

    public static class OpParam {
        public Operate op;
        public boolean manual;
        public String reason;

        public FeedHead feedHead;

        public Exception e;

        /**
         * For ADD, the index of the first appended item; for REMOVE, the index of the removed
         * item; left at 0 otherwise.
         */
        public int position;
        public int count;

        /**
         * The defaults leave op, feedHead and e null and make reason an empty string rather than
         * null.
         */
        public OpParam() {
            position = 0;
            count = 0;
            manual = false;
            reason = "";
        }

        public static OpParam buildOpParam(Operate op, boolean manual, String reason) {
            OpParam param = new OpParam();
            param.op = op;
            param.manual = manual;
            param.reason = reason;
            return param;
        }

        public static OpParam buildAddParam(FeedHead feedHead, int position, int count) {
            OpParam param = new OpParam();
            param.op = Operate.ADD;
            param.position = position;
            param.count = count;
            param.feedHead = feedHead;
            return param;
        }

        /**
         * A refresh replaces the whole list, so position stays 0 and count is the size of the new
         * list.
         */
        public static OpParam buildRefreshParam(FeedHead feedHead, int count) {
            OpParam param = new OpParam();
            param.op = Operate.REFRESH;
            param.count = count;
            param.feedHead = feedHead;
            return param;
        }

        public static OpParam buildRemoveParam(int position) {
            OpParam param = new OpParam();
            param.op = Operate.REMOVE;
            param.position = position;
            return param;
        }

        public static OpParam buildErrorParam(Operate op, Exception e) {
            OpParam param = new OpParam();
            param.op = op;
            param.e = e;
            return param;
        }
    }

    protected void onLoadingStart(OpParam param) {
    }

    protected void onLoadingSuccess(OpParam param) {
    }

    protected void onLoadingError(OpParam param) {
    }

    protected void onLoadMore(boolean manual, String reason) {
    }

    protected void onRefresh(boolean manual, String reason) {
    }
}
