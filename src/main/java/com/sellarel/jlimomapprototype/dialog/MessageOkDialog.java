/*
 * Collects the title, message and button text through chained setters, and show builds a platform
 * AlertDialog from them. The setters must run before show, since the values are read only there.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with one OK button whose text the caller sets; the callback tells OK from a close
 * without it (back or a touch outside).
 */
public class MessageOkDialog {

    public interface Callback {
        void onOk();

        /** Closed without OK. */
        void onDismiss();
    }

    private final Context context;
    private String title;
    private String message;
    /**
     * Null falls back to the platform's OK text.
     */
    private String okButtonText;

    public MessageOkDialog(Context context) {
        this.context = context;
    }

    public MessageOkDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageOkDialog setDialogMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageOkDialog setDialogOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
        return this;
    }

    public void show(final Callback callback) {
        // A one-slot array so the lambdas can change it. The dismiss listener also runs after an
        // OK click, and the flag keeps it from calling onDismiss as well.
        final boolean[] ok = {false};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonText != null ? okButtonText : context.getString(android.R.string.ok),
                        (d, which) -> {
                            ok[0] = true;
                            callback.onOk();
                        })
                .setOnDismissListener(d -> {
                    if (!ok[0]) {
                        callback.onDismiss();
                    }
                })
                .show();
    }
}
