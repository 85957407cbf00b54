package com.sellarel.jlimomapprototype.data;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

/**
 * What the app keeps on the device: install id, saved jobs, car classes.
 */
public interface AppLocalDataSource {

    /** One stable id per install. */
    String getDeviceId();

    /**
     * After this, getReservation builds the ride anew from the stored job.
     */
    void saveJob(Ws_JobObj job);

    /** The saved ride (the same object until it is saved again), or null. */
    Reservation getReservation(int jobId, int custId);

    /** The car class of the company's local list (null: the main list), or null. */
    CarClassObj fetchCarClass(String carClassId, String companyId);

    /** The partner company the ride is booked with; null: the app's own (the main car class list). */
    String getCompanyId(Reservation reservation);
}
