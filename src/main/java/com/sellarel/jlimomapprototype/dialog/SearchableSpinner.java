package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A spinner whose list opens as a dialog under a title.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        // Dialog mode opens the list as a dialog under the prompt. There is only this constructor,
        // so it is built from XML.
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
    }

    public void setTitle(String title) {
        setPrompt(title);
    }
}
