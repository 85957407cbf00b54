package com.sellarel.jlimomapprototype.data;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.job.Ws_JobList;

import io.reactivex.Single;

/**
 * Server calls; each Single delivers its answer on the main thread.
 */
public interface ApplicationDataSource {

    /** Registers the device's push token for the customer with the server. */
    Single<Ws_Base> registerPushToken(int custId, String deviceId, String pushToken);

    /** One page (from 0) of the customer's jobs, newest first; only dropped-off ones when completedOnly. */
    Single<Ws_JobList> fetchJobList(int custId, int page, int pageSize, boolean completedOnly);
}
