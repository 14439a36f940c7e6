/*
 * Feedback kinds, each carrying a numeric type code; the codes are not contiguous.
 */
package com.garrimex.base.service.feedback;

/**
 * @ClassName: FeedbackStyle <p>
 * @Procession: 反馈类型
 */

public enum FeedbackStyle {
    SHARE(2), COMMENT(3), FAVOURITE(4),
    SEARCH(30), SUBSCRIBE(31), EMOJI(32), SUBJECT(33);


    public int type;

    FeedbackStyle(int type) {
        this.type = type;
    }
}
