/*
 * Drives FeedbackActivity against the server. Each test starts the screen with or without a
 * current profile, submits text through the first action button, and checks the dialog message,
 * the history list's adapter, the no-feedback label and the server's mobileFeedback array. Server
 * calls answer on other threads, so checks wait through TestWait.waitFor, which idles the main
 * looper while polling. The seed holds one feedback entry, customer 101's, and its customer
 * records include ids 101 and 102. Debug commands typed as feedback are handled on the device and
 * never sent.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.Ws_MobileFeedback;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private FeedbackActivity screen;
    private EditText field;
    private ListView list;

    private void start(int custId) {
        // An id of 0 leaves no profile signed in, which sends submit into profile creation.
        if (custId > 0) {
            Ws_Profile profile = new Ws_Profile();
            profile.setCustId(custId);
            AppState.setCurrentProfile(context, profile);
        }
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        field = screen.findViewById(R.id.feedback_feedback_et);
        list = screen.findViewById(R.id.feedback_listview);
    }

    private void submit(String text) {
        field.setText(text);
        ((ViewGroup) screen.findViewById(R.id.feedback_action_btn_wrap)).getChildAt(0).performClick();
    }

    private int label() {
        return screen.findViewById(R.id.feedback_no_feedback_found).getVisibility();
    }

    private Ws_MobileFeedback shown() {
        return (Ws_MobileFeedback) list.getAdapter().getItem(0);
    }

    private JsonArray saved() {
        return server.data.getAsJsonArray("mobileFeedback");
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it was dismissed, so a closed earlier dialog is never
        // read as the answer.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void fillAndOk(int[] ids, String... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fills the latest dialog's inputs in the order of ids; values needs at least as many
        // entries as ids.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static final int[] NEW_PROFILE = {R.id.create_profile_name_first, R.id.create_profile_name_last,
            R.id.create_profile_email, R.id.create_profile_phone, R.id.create_profile_password};

    @Test
    public void historyLoadsTheCustomersFeedback() throws Exception {
        start(101);
        // Customer 101 has the one seeded entry.
        assertTrue(waitFor(500, () -> list.getAdapter().getCount() == 1));
        assertEquals("Great driver, right on time", shown().getFeedbackText());
        assertEquals(View.GONE, label());
    }

    @Test
    public void submitSendsTextAndTypeAndReloads_blankTextIsNotSent() throws Exception {
        start(102);
        // A condition that never holds just idles about 25 rounds of 20 ms so the history load can
        // answer; the result is ignored.
        waitFor(25, () -> false);
        assertEquals(View.VISIBLE, label());

        // Text of spaces only is refused on the device, so the server's array keeps its one entry.
        submit("   ");
        assertEquals("Feedback cannot be empty", message());
        waitFor(25, () -> false);
        assertEquals(1, saved().size());

        ((Spinner) screen.findViewById(R.id.feedback_type_spinner)).setSelection(1, false);
        submit("Clean car");
        assertTrue(waitFor(500, () -> "Thank you for your Feedback".equals(message())));
        // Success clears the input and reloads the history, which then shows the new entry.
        assertEquals("", field.getText().toString());
        assertTrue(waitFor(500, () -> list.getAdapter().getCount() == 1));
        assertEquals("Clean car", shown().getFeedbackText());
        assertEquals("Compliment", shown().getFeedbackType());
        assertEquals(View.GONE, label());
    }

    @Test
    public void withoutCustomerSubmitCreatesTheProfile_itsErrorIsShown() throws Exception {
        start(0);
        submit("Hello");
        // The server refuses an email it already has, and no profile becomes current.
        fillAndOk(NEW_PROFILE, "Cara", "Lee", "ANNA@example.com", "2125550103", "pw");
        assertTrue(waitFor(500, () -> "A profile with this email already exists".equals(message())));
        assertNull(AppState.getCurrentProfile(context, true));

        // feedback kept for the next customer id (103), so that its history load shows
        saved().add(JsonParser.parseString("{\"custId\":103,\"feedbackText\":\"Earlier\"}"));
        submit("Hello");
        // With a new email the server creates customer 103, who becomes current, and the history
        // loads the entry added above.
        fillAndOk(NEW_PROFILE, "Cara", "Lee", "cara@example.com", "2125550103", "pw");
        assertTrue(waitFor(500, () -> list.getAdapter().getCount() == 1));
        assertEquals("Earlier", shown().getFeedbackText());
        assertEquals(103, AppState.getCurrentProfile(context, true).getCustId());
        // The typed feedback stays in the input after the profile is created.
        assertEquals("Hello", field.getText().toString());
    }

    @Test
    public void debugCommandsSetTheFlagAndTheDebugProfile_neverSentAsFeedback() throws Exception {
        start(101);

        // Surrounding spaces do not stop the command being recognised.
        submit(" jlimodebug 1 ");
        assertEquals("DEBUG MODE ON, PLEASE RESTART YOUR APPLICATION", message());
        ((JLimoMapPrototype) context).onCreate(); // the next app start
        Logger.print("FeedbackTest", "on");
        submit("jlimodebug 0");
        ((JLimoMapPrototype) context).onCreate();
        Logger.print("FeedbackTest", "off");
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackTest").size());
        assertEquals("on", ShadowLog.getLogsForTag("FeedbackTest").get(0).msg);

        submit("jlimodebugprofile 1");
        // Turning the debug profile on opens a dialog whose customer id, email, company id and
        // phone become the current profile, 555 here. Turning it off brings back profile 101.
        fillAndOk(new int[]{R.id.cust_id, R.id.email, R.id.comp_id, R.id.phone_number},
                "555", "tester@example.com", "SLR", "2125550555");
        assertEquals(555, AppState.getCurrentProfile(context, false).getCustId());
        submit("jlimodebugprofile 0");
        assertEquals(101, AppState.getCurrentProfile(context, false).getCustId());

        waitFor(25, () -> false);
        // Still one saved entry: none of the commands reached the server as feedback.
        assertEquals(1, saved().size());
    }

    @Test
    public void failedSubmitKeepsTheText() throws Exception {
        start(999); // no such customer: the server refuses
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so hiding it proves the server's answer arrived.
        imm.showSoftInput(field, 0);
        submit("Hello");
        // the answer hides the keyboard
        assertTrue(waitFor(500, () -> !Shadows.shadowOf(imm).isSoftInputVisible()));
        assertEquals("Unknown customer", message());
        // A refused submit keeps the text for another try.
        assertEquals("Hello", field.getText().toString());
    }
}
