package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an OK button.
 */
public class MessageDialog {

    private final Context context;
    private final boolean cancelable;
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this(context, true);
    }

    /** cancelable: whether back or a touch outside closes it; otherwise only OK or dismiss() do. */
    public MessageDialog(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void show(String title, String msg) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
