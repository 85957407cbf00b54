/*
 * Carries the company's feature switches, limits and service keys as the server sends them. Every
 * field is private and has only a getter, so values arrive by deserialization; the tests build one
 * with GsonUtils.fromJson and hand it to AppState.setInitParameters. Any field the JSON leaves out
 * stays false, 0 or null.
 */
package com.sellarel.ws.obj;

/**
 * The company's init parameters: the flags and keys that switch the app's features.
 */
public class Ws_InitParam extends Ws_Base {
    private boolean useServiceLevels;
    private boolean accessARide;
    private boolean enableMultipleProfiles;
    private boolean enableSMSReceiver;
    private boolean legend;
    private boolean dial7;
    private boolean showMobileAffiliateUsage;
    /**
     * When true, tapping Add card on the card screen shows the gateway fragment, and its save
     * reloads the payment list.
     */
    private boolean usePayrixCcGateway;
    private boolean useReactPaymentForm;
    private boolean useEmailAsLogin;
    /**
     * Declared as a String, though the tests send it as a JSON number, which Gson reads into a
     * string. With 2, Scan opened CardScanActivity; with 1, it opened CardIOActivity.
     */
    private String mobileCcScannerVersion;
    private int maxHoursOnBTH;
    private String geocodeOrder;
    private String sellarelGeoApiKey;
    private String googleKey;
    private String googlePlacesKey;
    private String googleApiKeyBrowser;

    public boolean isUseServiceLevels() {
        return useServiceLevels;
    }

    /** The company serves Access-A-Ride: customers' accounts carry their own misc charges. */
    public boolean isAccessARide() {
        return accessARide;
    }

    public boolean isEnableMultipleProfiles() {
        return enableMultipleProfiles;
    }

    public boolean isEnableSMSReceiver() {
        return enableSMSReceiver;
    }

    public boolean isLegend() {
        return legend;
    }

    public boolean isDial7() {
        return dial7;
    }

    public boolean isShowMobileAffiliateUsage() {
        return showMobileAffiliateUsage;
    }

    public boolean isUsePayrixCcGateway() {
        return usePayrixCcGateway;
    }

    public boolean isUseReactPaymentForm() {
        return useReactPaymentForm;
    }

    public boolean isUseEmailAsLogin() {
        return useEmailAsLogin;
    }

    public String getMobileCcScannerVersion() {
        return mobileCcScannerVersion;
    }

    public int getMaxHoursOnBTH() {
        return maxHoursOnBTH;
    }

    public String getGeocodeOrder() {
        return geocodeOrder;
    }

    public String getSellarelGeoApiKey() {
        return sellarelGeoApiKey;
    }

    public String getGoogleKey() {
        return googleKey;
    }

    public String getGooglePlacesKey() {
        return googlePlacesKey;
    }

    public String getGoogleApiKeyBrowser() {
        return googleApiKeyBrowser;
    }
}
