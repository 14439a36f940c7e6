/*
 * Feedback component that creates a director and sends positive or negative feedback described by
 * a FeedbackInfo.
 */
package com.garrimex.base.service.feedback;

/**
 * @ClassName: IFeedback <p>
 * @Procession: 反馈组件能力
 */

public interface IFeedback {
    FeedbackDirector newInstance();
    void positiveFeedback(FeedbackInfo feedbackInfo);
    void negativeFeedback(FeedbackInfo feedbackInfo);
}
