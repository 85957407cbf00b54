package com.sellarel.ws.obj.payment;

/**
 * The server's fraud check of a card (filled in by the card-entry issue).
 */
public class Ws_CCFraudStatusResult {
}
