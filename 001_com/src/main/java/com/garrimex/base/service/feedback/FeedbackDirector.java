/*
 * Base for objects that turn a feedback style and string parameters into a FeedbackInfo through
 * feedbackInfoBuilder; the builder's type is package-private, so implementations must live in this
 * package.
 */
package com.garrimex.base.service.feedback;

/**
 * @ClassName: FeedbackDirector <p>
 * @Procession: 反馈导演
 */

public abstract class FeedbackDirector {
    protected FeedbackInfo.FeedbackInfoBuilder feedbackInfoBuilder;
    protected FeedbackStyle feedbackStyle;

    public abstract void setFeedbackStyle(FeedbackStyle feedbackStyle);

    public abstract FeedbackInfo buildFeedbackInfo(String... params);
}
