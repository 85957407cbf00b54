package com.sellarel.ws.obj.payment;

/**
 * A payment for the card gateway; passed along, no member read.
 */
public class Ws_Payment {
}
