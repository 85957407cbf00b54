/*
 * Exposes a custom permission name as a constant, grouped under a nested permission class.
 */
package com.sellarel.jlimomapprototype;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE = "com.candacarservice.mobile.android.permission.MAPS_RECEIVE";
    }
}
