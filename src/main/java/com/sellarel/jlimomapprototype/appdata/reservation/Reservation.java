/*
 * Holds one ride's fields, either for a new booking started by createNewReservation or copied from
 * a server job by updateReservation. updateReservation overwrites every field, including the
 * customer id set at creation. The status is worked out from the stored job info by
 * ReservationUtils. recalculatePrices sends this whole object as the params of "CalculatePrices"
 * and answers the callback on the main thread. A null datetime must be checked before it is
 * formatted.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.ApplicationRepository;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.Date;

/**
 * A ride the customer books or booked: the app's side of a Ws_JobObj.
 */
public class Reservation {

    public enum ReservationStatus {
        BOOKED("Booked"), ASSIGNED("Assigned"), ON_LOCATION("On location"),
        PASSENGER_ON_BOARD("Passenger on board"), DROPPED_OFF("Dropped off"), CANCELLED("Cancelled");

        private final String title;

        ReservationStatus(String title) {
            this.title = title;
        }

        /** Dial7 calls a dropped-off ride completed. */
        public String getTitle(boolean isDial7) {
            // Only DROPPED_OFF is renamed: with the flag set it gives "Completed", without it
            // "Dropped off", and for example CANCELLED gives "Cancelled" either way.
            return isDial7 && this == DROPPED_OFF ? "Completed" : title;
        }
    }

    public interface CalcPriceCallback {
        void onSuccess(Ws_CarPrices calculateResult);

        void onError(Ws_Base.ErrorType type, String errorTxt);
    }

    /**
     * Stays 0 until updateReservation copies a job, so a reservation from createNewReservation has
     * no job id yet.
     */
    private int jobId;
    private int custId;
    private String compId;
    /** Null: as soon as possible. */
    private Date datetime;
    private Ws_Address puAddress;
    private Ws_Address doAddress;
    private CarClassObj carClass;
    private double price;
    private String jobInfo;

    /** A new reservation of the signed-in customer. */
    public static Reservation createNewReservation(Context context) {
        Reservation reservation = new Reservation();
        // Starts with the signed-in customer's id; updateReservation later replaces it with the
        // job's own.
        reservation.custId = AppState.getCurrentProfile(context, false).getCustId();
        return reservation;
    }

    public void updateReservation(Ws_JobObj job) {
        jobId = job.getJobId();
        custId = job.getCustId();
        compId = job.getCompId();
        // An ASAP job keeps no time here even if the job carries one; a later update with a
        // non-ASAP job sets the time again.
        datetime = job.isASAP() ? null : job.getDatetime();
        puAddress = job.getPUAddress();
        doAddress = job.getDOAddress();
        // A job without a car class leaves carClass null rather than wrapping null; the wrapper is
        // built with the job's company id.
        carClass = job.getCarClass() == null ? null : new CarClassObj(job.getCarClass(), job.getCompId());
        price = job.getPrice();
        jobInfo = job.getJobInfo();
    }

    public ReservationStatus getStatus() {
        // The result depends on jobInfo, so it changes only after updateReservation copies a newer
        // job.
        return ReservationUtils.getStatus(this, jobInfo);
    }

    public int getJobId() {
        return jobId;
    }

    public int getCustId() {
        return custId;
    }

    public String getCompId() {
        return compId;
    }

    public Date getDatetime() {
        return datetime;
    }

    public Ws_Address getPUAddress() {
        return puAddress;
    }

    public void setPUAddress(Ws_Address puAddress) {
        this.puAddress = puAddress;
    }

    public void setDOAddress(Ws_Address doAddress) {
        this.doAddress = doAddress;
    }

    /** Asks the server for this ride's price in each car class. */
    public void recalculatePrices(Context context, CalcPriceCallback callback) {
        // Each call sends a new request. A JsonRpcException (transport failure) is reported as
        // NETWORK; any other error, such as the server's error text raised by
        // ApplicationRepository.call, is reported as SERVER.
        ApplicationRepository.call("CalculatePrices", this, Ws_CarPrices.class).subscribe(callback::onSuccess,
                e -> callback.onError(e instanceof JsonRpcException ? Ws_Base.ErrorType.NETWORK : Ws_Base.ErrorType.SERVER, e.getMessage()));
    }

    public Ws_Address getDOAddress() {
        return doAddress;
    }

    public CarClassObj getCarClass() {
        return carClass;
    }

    public void setCarClass(CarClassObj carClass) {
        this.carClass = carClass;
    }

    public double getPrice() {
        return price;
    }
}
