/*
 * Adds the Roboto Medium typeface on top of TrTextView's translated text.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;

/**
 * A translated text view in Roboto Medium.
 */
public class TrRobotoTextView extends TrTextView {

    public TrRobotoTextView(Context context) {
        // Delegates with null attributes, so both constructors set the typeface.
        this(context, null);
    }

    public TrRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(RobotoTypefaceManager.obtainTypeface(context, RobotoTypefaceManager.ROBOTO_MEDIUM));
    }
}
