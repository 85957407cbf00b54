package com.sellarel.ws.obj.payment;

/**
 * A payment for the card gateway (filled in by the card-entry issue).
 */
public class Ws_Payment {
}
