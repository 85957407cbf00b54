package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A translated button that shows an icon (its drawable) beside its text.
 */
public class IconButton extends TrButton {

    /**
     * Only the type differs from TrButton. The icon is whatever drawable the button is given.
     */
    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
