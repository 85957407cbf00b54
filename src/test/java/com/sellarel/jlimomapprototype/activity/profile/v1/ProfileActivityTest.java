/*
 * Drives the sign-in screen of ProfileActivity through its views, against the ServerRule's
 * customer data. Helpers type into fields, click and then wait until the progress layout hides,
 * and read the message of the latest dialog. assertSignedIn checks the finished result, the
 * current profile and the stored profile row. Tests cover a good sign-in, an unknown user and a
 * wrong password, activation of an unverified email, and a forgotten password sent by SMS.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    private ProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        Bundle args = new Bundle();
        // The activity is started as a profile check, with the flag placed inside the bundle
        // stored under ActivityUtils.ARGS.
        args.putBoolean(ProfileActivity.CHECK_PROFILE_CALLER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(ActivityUtils.ARGS, args);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests run.
        activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits after every click, so any request the click starts has been answered before the caller
     * asserts. A click that starts no request returns as soon as the progress layout is not
     * visible.
     */
    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        waitForAnswer();
    }

    /** Waits until the progress layout is gone. */
    private void waitForAnswer() throws InterruptedException {
        View progress = activity.findViewById(R.id.profile_progress_layout);
        // Passes as soon as the progress layout is hidden or gone; the limit of 500 is handed to
        // TestWait, and its result is not checked here.
        waitFor(500, () -> progress.getVisibility() != View.VISIBLE);
    }

    private void signIn(String username, String password) throws InterruptedException {
        type(R.id.ul_username, username);
        type(R.id.ul_password, password);
        click(R.id.ul_sign_in);
    }

    /**
     * Reads the latest dialog shown anywhere in the test, so it returns an old text if the last
     * action opened no dialog.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void assertSignedIn(int custId) {
        // A successful sign-in finishes the screen with RESULT_OK, makes the profile current and
        // stores exactly one profile row for that customer.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(custId, AppState.getCurrentProfile(activity, true).getCustId());
        try (Cursor c = new DbProvider(activity).getReadableDatabase().rawQuery(
                "SELECT count(*) FROM profile WHERE cust_id = ?", new String[]{String.valueOf(custId)})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    private JsonObject customer(int index) {
        // The index picks a customer by its place in the server's customers array, so index 1 is
        // the second entry.
        return server.data.getAsJsonArray("customers").get(index).getAsJsonObject();
    }

    @Test
    public void signInMakesTheProfileCurrentAndReturnsOk() throws Exception {
        signIn("anna@example.com", "secret101");
        assertSignedIn(101);
    }

    @Test
    public void unknownUserAndWrongPasswordShowAnError() throws Exception {
        signIn("nobody@example.com", "secret101");
        assertEquals("User not found", message());
        // The password of customer 102 fails for customer 101.
        signIn("anna@example.com", "secret102");
        assertEquals("Wrong password", message());
        assertFalse(activity.isFinishing());
        // Neither failure finished the screen or made a profile current.
        assertNull(AppState.getCurrentProfile(activity, true));
    }

    @Test
    public void unverifiedEmailSignsInWithTheActivationCode() throws Exception {
        signIn("ben@example.com", "secret102");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ul_activation_code_layout).getVisibility());
        assertTrue(message().startsWith("Your email address is not verified"));

        // an empty code sends nothing: no progress, no answer
        Dialog shown = ShadowDialog.getLatestDialog();
        // The latest dialog is still the one from the sign-in: no new dialog means no request was
        // made.
        click(R.id.ul_send_code);
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Appending a digit gives a code that differs from the right one.
        type(R.id.ul_activation_code, customer(1).get("activationCode").getAsString() + "9");
        click(R.id.ul_send_code);
        assertEquals("Wrong activation code", message());

        click(R.id.ul_request_code);
        assertEquals("Activation code sent to ben@example.com", message());
        type(R.id.ul_activation_code, customer(1).get("activationCode").getAsString());
        click(R.id.ul_send_code);
        // Once the right code is sent, the user is signed in and the profile is marked as
        // verified.
        assertSignedIn(102);
        assertTrue(AppState.getCurrentProfile(activity, true).getEmailVerified());
    }

    @Test
    public void forgotPasswordSendsANewPasswordTheChosenWay() throws Exception {
        type(R.id.ul_username, "anna@example.com");
        // A plain click with no wait: the dialog opens first, and the request only starts from the
        // positive button.
        activity.findViewById(R.id.ul_forgot_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fp_by_sms).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the dialog's button posted to the main looper, before waiting for the
        // answer.
        ShadowLooper.idleMainLooper();
        waitForAnswer();

        assertEquals("New password sent to 2125550101", message());
        JsonArray sent = server.data.getAsJsonArray("sentMessages");
        // The last message the server recorded went to the phone number, not to the email address.
        assertEquals("2125550101", sent.get(sent.size() - 1).getAsJsonObject().get("to").getAsString());
    }
}
