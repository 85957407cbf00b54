package com.sellarel.jlimomapprototype.activity.joblist.model;

/**
 * A row of the trips list; item: the trip's Ws_JobObj, or the switch's Boolean.
 */
public class JobListItem {

    /**
     * These are returned as RecyclerView view types, and the adapter builds a different row for
     * each.
     */
    public static final int TYPE_TRIP = 0;
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_COMPLETED_ONLY_SWITCH = 2;

    private final int type;
    private final Object item;

    public JobListItem(int type, Object item) {
        this.type = type;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public Object getItem() {
        return item;
    }
}
