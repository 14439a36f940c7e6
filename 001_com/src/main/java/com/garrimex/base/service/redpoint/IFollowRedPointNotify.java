package com.garrimex.base.service.redpoint;

/**
 * Notify the red point update
 */
public interface IFollowRedPointNotify {

    /**
     * Passing true shows the follow red point and false removes it.
     */
    void updateFollowRedPoint(boolean updateOrRemove);

}
