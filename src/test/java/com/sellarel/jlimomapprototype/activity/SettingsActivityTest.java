/*
 * Exercises the settings screen against the ServerRule server and the app's stored state. It
 * covers the language spinner and the stored language code, and the affiliate switches loaded for
 * a signed-in customer, with each toggle written back to the server's data. It also covers the
 * message shown when no customer is signed in, and the charge-account switch. That switch opens a
 * check dialog, stores a valid account on the device and clears it when switched off. signIn() and
 * legend() change state before start() builds a screen, so each visibility check starts a new
 * screen after each change.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Passed to AppState and DeviceUtils for every value these tests set or read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void signIn() {
        // Customer 101 is the id whose preferences the affiliate test later reads from the server
        // data.
        AppState.setCurrentProfile(context, GsonUtils.fromJson("{\"custId\": 101}", Ws_Profile.class));
    }

    private void legend() {
        AppState.setInitParameters(context, GsonUtils.fromJson("{\"legend\": true}", Ws_InitParam.class));
    }

    /** The affiliate view's rows. */
    private static ViewGroup rows(SettingsActivity activity) {
        // The rows sit in the second child (index 1) of the affiliate layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.affiliate_layout_view)).getChildAt(1);
    }

    @Test
    public void languagesFollowEnglishAndTheChosenOneBecomesCurrent() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Lets the initial work posted to the main looper finish before the language code is
        // changed underneath the screen.
        ShadowLooper.idleMainLooper();
        AppState.setCurrentLangCode(context, "FR");
        // Pausing and resuming makes the screen pick up the stored "FR", which the selection check
        // below depends on.
        controller.pause().resume();
        Spinner spinner = controller.get().findViewById(R.id.activity_setting_lang_spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(((Ws_Language) spinner.getItemAtPosition(i)).getName());
        }
        // English comes first, followed by the other languages.
        assertEquals(Arrays.asList("English", "Español", "Français"), names);
        // "FR" matches the third entry, so the selection is position 2.
        assertEquals(2, spinner.getSelectedItemPosition());

        spinner.setSelection(1);
        // Choosing position 1 stores "ES" asynchronously, so the code is polled with a limit of
        // 500 instead of being checked at once.
        assertTrue(waitFor(500, () -> "ES".equals(AppState.getCurrentLangCode(context))));
    }

    @Test
    public void affiliatePreferencesLoadAndEveryChangeIsSaved() throws Exception {
        signIn();
        ViewGroup rows = rows(start());
        // The switches arrive from the server after start, so the test polls until both rows
        // exist.
        assertTrue(waitFor(500, () -> rows.getChildCount() == 2));
        Switch blu = (Switch) rows.getChildAt(0);
        assertEquals("Blue Line Limousine", blu.getText().toString());
        assertTrue(blu.isChecked());
        assertFalse(((Switch) rows.getChildAt(1)).isChecked());

        rows.getChildAt(1).performClick();
        // The server's stored preferences for customer 101, keyed by affiliate code.
        JsonObject prefs = server.data.getAsJsonObject("affiliates").getAsJsonObject("custPrefs").getAsJsonObject("101");
        // The click on the second switch saves it as true, and the first stays true, so one change
        // does not reset the other affiliates.
        assertTrue(waitFor(500, () -> prefs.get("MTC").getAsBoolean()));
        assertTrue(prefs.get("BLU").getAsBoolean());
    }

    @Test
    public void withoutACustomerTheAffiliatesShowTheNoProfileMessage() {
        // With no profile stored, the first row is a text view with a sign-in message instead of
        // switches.
        TextView message = (TextView) rows(start()).getChildAt(0);
        assertTrue(message.isShown());
        assertTrue(message.getText().toString().startsWith("Sign in"));
    }

    private static Switch accountSwitch(SettingsActivity activity) {
        return activity.findViewById(R.id.activity_setting_charge_account_user_switch);
    }

    private static String accountId(SettingsActivity activity) {
        return ((TextView) activity.findViewById(R.id.activity_setting_charge_account_account_id_tv)).getText().toString();
    }

    private void enterAccount(SettingsActivity activity, String id, String password) {
        accountSwitch(activity).performClick();
        // The switch click opens an AlertDialog with id and password fields; pressing the positive
        // button submits them for checking.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.check_company_account_id_et)).setText(id);
        ((EditText) dialog.findViewById(R.id.check_company_account_password_et)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aCheckedAccountIsStoredShownAndClearedWhenSwitchedOff() throws Exception {
        legend();
        SettingsActivity activity = start();
        enterAccount(activity, "ACME100", "acme");
        // The server answers the check, so the shown id is polled. Once it appears, the account is
        // also stored on the device.
        assertTrue(waitFor(500, () -> "ACME100".equals(accountId(activity))));
        assertEquals("ACME100", DeviceUtils.getAccount(context).accountId);

        // another screen shows the stored account at once
        SettingsActivity again = start();
        // A newly started screen reads the stored account and shows the switch on with its id.
        assertTrue(accountSwitch(again).isChecked());
        assertEquals("ACME100", accountId(again));
        // Switching it off clears the stored account, which then reports itself as not valid.
        accountSwitch(again).performClick();
        assertFalse(DeviceUtils.getAccount(context).isValid());
    }

    @Test
    public void anInvalidAccountTurnsTheSwitchBackOffAndStoresNothing() throws Exception {
        legend();
        SettingsActivity activity = start();
        enterAccount(activity, "ACME100", "wrong");
        // When the server rejects the password, the switch goes back off, a toast reports the
        // invalid account, and nothing is stored.
        assertTrue(waitFor(500, () -> !accountSwitch(activity).isChecked()));
        assertEquals("Invalid account", ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceUtils.getAccount(context).isValid());
    }

    @Test
    public void theChargeAccountIsOfferedOnlyForLegendWithoutACustomer() {
        // Three screens are started in turn. With the default state the switch is hidden, with
        // legend set it shows, and once a customer is also signed in it hides again.
        assertFalse(accountSwitch(start()).isShown());
        legend();
        assertTrue(accountSwitch(start()).isShown());
        signIn();
        assertFalse(accountSwitch(start()).isShown());
    }
}
