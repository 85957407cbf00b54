package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Icons shipped in assets/icons, by file name. */
public final class IconUtils {

    public enum CompIconType {
        ACCOUNT_ICON
    }

    private IconUtils() {
    }

    /** The company's icon of the type (one shipped for every company). */
    public static Bitmap getCompIconByType(Context context, CompIconType type, String compId) {
        // Every type and company give the same file, account.png.
        return loadIcon(context, "account.png");
    }

    /** null when there is no such file. */
    public static Bitmap loadIcon(Context context, String fileName) {
        // try-with-resources closes the stream. A missing file or any other failure gives null.
        try (InputStream in = context.getAssets().open("icons/" + fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
