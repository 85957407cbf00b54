/*
 * Stores the device id in SharedPreferences and reads jobs and car classes through DbProvider. It
 * keeps an in-memory map of Reservation objects keyed "jobId/custId". getReservation fills the map
 * from the database on the first read of a key and then returns that same object. saveJob writes
 * to the database and drops the key, so the next read builds a fresh object. As a Dagger
 * @Singleton it shares one map across the graph.
 */
package com.sellarel.jlimomapprototype.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppLocalRepository implements AppLocalDataSource {

    private static final String PREFS = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;
    private final DbProvider dbProvider;
    /** Rides read, so that a change to one is seen by its other readers. */
    private final Map<String, Reservation> reservations = new HashMap<>();

    @Inject
    public AppLocalRepository(Context context) {
        this.context = context;
        this.dbProvider = new DbProvider(context);
    }

    @Override
    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        // The first call on an install makes a random UUID; apply writes it in the background,
        // while later reads in this process see it at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    @Override
    public void saveJob(Ws_JobObj job) {
        dbProvider.updateJob(job);
        // For example, saving job 42 of customer 7 drops "42/7"; objects already handed out keep
        // their old fields.
        reservations.remove(job.getJobId() + "/" + job.getCustId());
    }

    @Override
    public Reservation getReservation(int jobId, int custId) {
        String key = jobId + "/" + custId;
        // A cached key skips the database. A job with no row leaves job null, so nothing is stored
        // and the get below returns null.
        Ws_JobObj job = reservations.containsKey(key) ? null : dbProvider.getJob(jobId, custId);
        if (job != null) {
            Reservation reservation = Reservation.createNewReservation(context);
            reservation.updateReservation(job);
            reservations.put(key, reservation);
        }
        return reservations.get(key);
    }

    @Override
    public CarClassObj fetchCarClass(String carClassId, String companyId) {
        // Scans the company's list in order; the first class whose id equals carClassId wins, and
        // no match gives null.
        for (CarClassObj obj : dbProvider.getCarClasses(companyId)) {
            if (obj.getCarClass().getCarClassId().equals(carClassId)) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public String getCompanyId(Reservation reservation) {
        return reservation.getCompId();
    }
}
