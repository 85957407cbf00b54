/*
 * Stand-in for the CardScan v2 card scanner library (com.getbouncer:cardscan-ui), which no
 * registry serves. Its API key is a licence check that this stand-in always refuses (the app ships
 * scan_card_v2_api empty): warmUp does nothing, and a started scan ends at once, refused, which
 * parseScanResult reports to the handler's canceledUnknown.
 */
package com.getbouncer.cardscan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CardScanActivity extends Activity {

    private static final int REQUEST_CODE = 21521;
    private static final String API_KEY = "apiKey";
    private static final String ERROR = "error";

    /** The licence check: no key is valid. */
    static boolean isApiKeyValid(String apiKey) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isApiKeyValid(getIntent().getStringExtra(API_KEY))) {
            setResult(RESULT_CANCELED, new Intent().putExtra(ERROR, "Invalid API key"));
        }
        finish();
    }

    public static void warmUp(Context context, String apiKey, boolean initializeNameAndExpiryExtraction) {
        isApiKeyValid(apiKey);
    }

    /**
     * The three enable flags are ignored here. The library uses them to set up its scan screen.
     */
    public static void start(Activity activity, String apiKey, boolean enableEnterCardManually,
                             boolean enableExpiryExtraction, boolean enableNameExtraction) {
        activity.startActivityForResult(new Intent(activity, CardScanActivity.class).putExtra(API_KEY, apiKey), REQUEST_CODE);
    }

    public static boolean isScanResult(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    /** No scan ever succeeds here. */
    public static void parseScanResult(int resultCode, Intent data, CardScanActivityResultHandler handler) {
        handler.canceledUnknown(data == null ? "Canceled" : data.getStringExtra(ERROR));
    }
}
