package com.sellarel.ws.obj;

/**
 * One feedback a customer sent, as the web service keeps it.
 */
public class Ws_MobileFeedback extends Ws_Base {
    /**
     * The type is the shown label such as "Compliment", not a code; the date stays text.
     */
    private String feedbackType;
    private String feedbackText;
    private String createDate;

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getFeedbackText() {
        return feedbackText;
    }

    public String getCreateDate() {
        return createDate;
    }
}
