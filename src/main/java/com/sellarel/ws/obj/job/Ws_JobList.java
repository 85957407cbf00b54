package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;

import java.util.List;

/**
 * One page of a customer's jobs, newest first.
 */
public class Ws_JobList extends Ws_Base {
    /**
     * One page only; stays null unless sent.
     */
    private List<Ws_JobObj> jobs;

    public List<Ws_JobObj> getJobs() {
        return jobs;
    }
}
