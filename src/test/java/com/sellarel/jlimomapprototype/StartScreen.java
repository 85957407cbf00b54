/*
 * Opens one app screen against a freshly started server and prints what it settles on. It polls
 * for up to ten seconds until no shown progress bar is left, a dialog shows or another activity is
 * started. It then prints the screen's texts, any dialog's texts and the started activity's class,
 * and stops the server.
 */
package com.sellarel.jlimomapprototype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellarel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command, not a test (surefire runs it only when named). */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // A name that does not start with "com." is taken under the app package, so the default
        // resolves to com.sellarel.jlimomapprototype.activity.launcher.LauncherActivity.
        String name = System.getProperty("screen", "activity.launcher.LauncherActivity");
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                name.startsWith("com.") ? name : "com.sellarel.jlimomapprototype." + name);
        // setup() drives the activity through create, start and resume, so its first server calls
        // are already under way.
        Activity activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_MAIN)).setup().get();
        Dialog dialog;
        Intent next;
        long end = System.currentTimeMillis() + 10000;
        do { // until it settles: no progress bar, a dialog, or another screen started
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // Only a dialog that is still showing counts; a dismissed latest dialog leaves the
            // loop running.
            dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null;
            next = shadowOf(activity).peekNextStartedActivity();
        } while (System.currentTimeMillis() < end && dialog == null && next == null && print(activity.getWindow().getDecorView(), false));
        System.out.println("== screen " + type.getName());
        print(activity.getWindow().getDecorView(), true);
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), true);
        }
        if (next != null) {
            System.out.println("== started " + next.getComponent().getClassName());
        }
        server.stop();
    }

    /** Prints (when out) the shown texts under view; true while a progress bar shows. */
    private static boolean print(View view, boolean out) {
        // The root view is checked and printed whatever its visibility; only children are filtered
        // by isShown.
        boolean busy = view instanceof ProgressBar;
        if (out && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The ViewGroup test in the loop condition makes a plain view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // The && skips hidden children entirely, neither printing them nor counting their
            // progress bars. The |= still visits every shown child after one was busy, so the
            // whole tree gets printed.
            busy |= child.isShown() && print(child, out);
        }
        return busy;
    }
}
