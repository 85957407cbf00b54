/*
 * Stand-in for the CardScan v2 card scanner library (com.getbouncer:cardscan-ui), which no
 * registry serves. Its API key is a licence check that this stand-in always refuses (the app ships
 * scan_card_v2_api empty), so it never warms up nor starts a scan.
 */
package com.getbouncer.cardscan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class CardScanActivity {

    private CardScanActivity() {
    }

    /** The licence check: no key is valid. */
    static boolean isApiKeyValid(String apiKey) {
        return false;
    }

    public static void warmUp(Context context, String apiKey, boolean initializeNameAndExpiryExtraction) {
        isApiKeyValid(apiKey);
    }

    public static void start(Activity activity, String apiKey, boolean enableEnterCardManually,
                             boolean enableExpiryExtraction, boolean enableNameExtraction) {
        isApiKeyValid(apiKey);
    }

    /** No scan is ever started. */
    public static boolean isScanResult(int requestCode) {
        return false;
    }

    public static void parseScanResult(int resultCode, Intent data, CardScanActivityResultHandler handler) {
    }
}
