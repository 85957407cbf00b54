/*
 * Stand-in for the CardScan v2 library's result callbacks (com.getbouncer:cardscan-ui), which no
 * registry serves.
 */
package com.getbouncer.cardscan.ui;

public interface CardScanActivityResultHandler {
    void cardScanned(String scanId, CardScanActivityResult result);

    void enterManually(String scanId);

    void userCanceled(String scanId);

    void cameraError(String scanId);

    void analyzerFailure(String scanId);

    void canceledUnknown(String scanId);
}
