package com.sellarel.ws.obj;

/**
 * Events the app records for usage statistics.
 */
public enum EventType {
    /** An address was looked up through the company geo API. */
    LS_API_GEOCODE
}
