package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an OK button.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        this(context, true);
    }

    /** cancelable: whether back or a touch outside closes it; otherwise only OK or dismiss() do. */
    public MessageDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    /**
     * Sets the button each time it is shown; OK only dismisses.
     */
    public void show(String title, String msg) {
        setTitle(title);
        setMessage(msg);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (d, which) -> dismiss());
        show();
    }
}
