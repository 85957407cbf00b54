package com.sellarel.jlimomapprototype.utils

/**
 * Values shared across the app.
 */
object Common {
    /** The OpenStreetMap place id of the last company geo API answer; "" when it had none. */
    var OSMPLaceId: String = ""
}
