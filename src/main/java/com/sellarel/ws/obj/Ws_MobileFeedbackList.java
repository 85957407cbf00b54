package com.sellarel.ws.obj;

import java.util.List;

/**
 * The answer of "GetMobileFeedback": the customer's earlier feedback, newest first.
 */
public class Ws_MobileFeedbackList extends Ws_Base {
    /**
     * Stays null unless the answer sets it, so check before counting.
     */
    private List<Ws_MobileFeedback> mobileFeedbackList;

    public List<Ws_MobileFeedback> getMobileFeedbackList() {
        return mobileFeedbackList;
    }
}
