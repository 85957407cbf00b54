package com.sellarel.ws.obj.doe;

import java.time.LocalTime;

/**
 * One time range of the day in which a voucher may be booked.
 */
public class DoeTimeRange {
    /**
     * Times of day only: no date and no zone.
     */
    private LocalTime fromTm;
    private LocalTime toTm;

    public LocalTime getFromTm() {
        return fromTm;
    }

    public LocalTime getToTm() {
        return toTm;
    }
}
