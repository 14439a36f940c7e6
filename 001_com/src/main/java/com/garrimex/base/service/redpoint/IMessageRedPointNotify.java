package com.garrimex.base.service.redpoint;

/**
 * Notify the red point update
 */
public interface IMessageRedPointNotify {

    /**
     * Passing true shows the message red point and false removes it.
     */
    void updateMessageRedPoint(boolean updateOrRemove);
}
