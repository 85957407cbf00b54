/*
 * Wraps a string array in an ArrayAdapter with the platform's spinner layouts for both the closed
 * spinner and its drop-down.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The feedback types of the feedback screen's spinner.
 */
public class FeedbackTypeAdapter extends ArrayAdapter<String> {

    public FeedbackTypeAdapter(Context context, String[] types) {
        super(context, android.R.layout.simple_spinner_item, types);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
