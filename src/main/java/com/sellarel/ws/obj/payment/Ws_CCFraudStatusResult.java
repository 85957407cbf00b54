package com.sellarel.ws.obj.payment;

/**
 * The server's fraud check of a card; passed along, no member read.
 */
public class Ws_CCFraudStatusResult {
}
