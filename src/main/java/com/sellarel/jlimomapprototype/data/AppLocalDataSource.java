package com.sellarel.jlimomapprototype.data;

public interface AppLocalDataSource {

    /** One stable id per install. */
    String getDeviceId();
}
