package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A job (a booked ride) as the web service sends it.
 */
public class Ws_JobObj {
    private int jobId;
    private int custId;
    /** The partner company the job is booked with; null: the app's own. */
    private String compId;
    /** Local time, "yyyy-MM-dd'T'HH:mm". */
    private String reqDateTime;
    private boolean asap;
    private Ws_Address puAddress;
    private Ws_Address doAddress;
    private Ws_CarClass carClass;
    /**
     * 0 when the server sends none.
     */
    private double price;
    /** The job's status code: CANCELLED, or its dispatch state (ASSIGNED ... DROPPED_OFF); none while only booked. */
    private String jobInfo;

    public int getJobId() {
        return jobId;
    }

    public int getCustId() {
        return custId;
    }

    public String getCompId() {
        return compId;
    }

    /**
     * Parsed on every call with a new SimpleDateFormat, which is not thread-safe to share, in the
     * device's default zone. Text after the minutes, such as seconds, is ignored.
     */
    public Date getDatetime() {
        try {
            return reqDateTime == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(reqDateTime);
        } catch (ParseException e) {
            // Text that cannot be parsed, e.g. a space in place of the T, reads as no time rather
            // than as an error.
            return null;
        }
    }

    public boolean isASAP() {
        return asap;
    }

    public Ws_Address getPUAddress() {
        return puAddress;
    }

    public Ws_Address getDOAddress() {
        return doAddress;
    }

    public Ws_CarClass getCarClass() {
        return carClass;
    }

    public double getPrice() {
        return price;
    }

    public String getJobInfo() {
        return jobInfo;
    }
}
