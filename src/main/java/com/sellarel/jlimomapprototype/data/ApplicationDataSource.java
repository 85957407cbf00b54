package com.sellarel.jlimomapprototype.data;

import com.sellarel.ws.obj.Ws_Base;

import io.reactivex.Single;

public interface ApplicationDataSource {

    /** Registers the device's push token for the customer with the server. */
    Single<Ws_Base> registerPushToken(int custId, String deviceId, String pushToken);
}
