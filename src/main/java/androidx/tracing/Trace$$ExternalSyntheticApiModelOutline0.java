/*
 * Static helpers that each wrap one Android constructor or one field assignment: builders for
 * ad-services deletion, web-source and topics requests, a delegate-last class loader, and bitmap
 * decode options. The methods share no state and need no call order.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.topics.GetTopicsRequest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;

import dalvik.system.DelegateLastClassLoader;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static DeletionRequest.Builder createDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder createWebSourceParamsBuilder(Uri webSource) {
        return new WebSourceParams.Builder(webSource);
    }

    public static GetTopicsRequest.Builder createGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The returned loader looks for classes in its own dexPath before asking parent.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void doNothing() {
    }

    /**
     * Writes straight into the caller's options object, so a null options throws
     * NullPointerException.
     */
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * Sets the colour space requested for the next decode that uses these options.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Empty body, like doNothing.
     */
    public static void doNothingSecond() {
    }

    /**
     * Overwrites the output colour-space field that decoding normally fills in.
     */
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
