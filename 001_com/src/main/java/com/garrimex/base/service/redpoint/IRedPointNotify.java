/*
 * Declares the red point callbacks for the front and mine spots, a recheck call, setters for
 * follow and message listeners, and removal calls for both.
 */
package com.garrimex.base.service.redpoint;

/**
 * Notify the red point update
 */
public interface IRedPointNotify {

    void updateFrontRedPoint(boolean updateOrRemove);

    void updateMineRedPoint(boolean updateOrRemove);

    void checkRedPoint();

    void setFollowRedPointListener(IFollowRedPointNotify followRedPointNotify);

    void setMessageRedPointListener(IMessageRedPointNotify messageRedPointNotify);

    void removeFollowRedPoint();

    void removeMessageRedPoint();
}
