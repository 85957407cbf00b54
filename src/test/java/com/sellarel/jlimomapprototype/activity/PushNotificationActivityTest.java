/*
 * Checks, under Robolectric, how the reservation screen reacts to pushes. Each message delivered
 * through the messaging service pops up a dialog with its text, and a newer push closes that
 * dialog and opens a new one. A push whose text equals the dismiss string closes the dialog
 * without opening another, and a paused and stopped screen ignores pushes. A second test checks
 * that a started screen's font scale is held at 1.2 at most.
 */
package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.service.PushMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActivityTest {

    /** A push as Firebase hands it to the app's messaging service. */
    private static void push(String text) {
        // A new service instance handles each push; the text travels as a data payload under the
        // service's own data key, the way a real push reaches onMessageReceived.
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("jlimo@fcm").addData(PushMessagingService.DATA_MESSAGE, text).build());
        // Running the main looper's pending tasks lets UI work posted by the service or the screen
        // happen before the test inspects dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String messageOf(Dialog dialog) {
        // Reads the text of the standard message view that alert dialogs use.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pushShowsPopupNextReplacesItDismissValueClosesIt() {
        ActivityController<ReservationActivity> screen =
                Robolectric.buildActivity(ReservationActivity.class).setup();

        push("Your car has arrived");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Your car has arrived", messageOf(first));

        push("Your driver is 5 minutes away");
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals("Your driver is 5 minutes away", messageOf(second));

        push(screen.get().getString(R.string.dismiss_push_popup));
        assertFalse(second.isShowing());
        // The dismiss push must not create a dialog of its own, so the latest dialog is still the
        // second one, now closed.
        assertSame(second, ShadowDialog.getLatestDialog());

        // A stopped screen no longer listens.
        screen.pause().stop();
        push("Trip finished");
        // The latest dialog is unchanged after the push, which shows that the stopped screen put
        // up no new popup.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fontScaleIsCappedAt1_2() {
        RuntimeEnvironment.setFontScale(1.5f);
        // 1.5 is above the cap, so the screen reports 1.2; 1.0 is below it and comes back
        // unchanged.
        assertEquals(1.2f, fontScaleOfStartedScreen(), 0.001f);
        RuntimeEnvironment.setFontScale(1.0f);
        assertEquals(1.0f, fontScaleOfStartedScreen(), 0.001f);
    }

    private static float fontScaleOfStartedScreen() {
        // A new screen is built on each call so it picks up the font scale set just before.
        return Robolectric.buildActivity(ReservationActivity.class).setup().get()
                .getResources().getConfiguration().fontScale;
    }
}
