/*
 * Drives FOPActivity2 against the server, with fresh seed data per test through ServerRule. A test
 * signs in by setting the current profile, starts the screen with a mode and an optional account
 * name, clicks views and idles the looper. It then checks the list's row count, dialog messages,
 * the result intent, or server.data, whose payments are edited in place. Customer 101's seed gives
 * four rows. The card tests show how the init parameters pick the scanner and the gateway.
 */
package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.PayrixCCGatewayFragment;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FOPActivity2Test {

    /**
     * A new server per test, so JSON that one test removes or edits never reaches another.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private FOPActivity2 activity;

    /** Idles the main looper and its clock (page animations) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike TestWait.waitFor, this also advances the looper clock 20 ms each round, so
        // delayed posts and page animations finish. 500 rounds bound it to roughly ten seconds,
        // and the final check is returned for the caller to assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private void signIn(int custId) {
        // The profile holds only custId; every other field stays null or false.
        AppState.setCurrentProfile(context, GsonUtils.fromJson("{custId: " + custId + "}", Ws_Profile.class));
    }

    private void start(String acctName) {
        Bundle args = new Bundle();
        // Mode 0 opens the list, and mode 1 looks up the named account. Both extras travel inside
        // the ActivityUtils.ARGS bundle, and a second call replaces the activity field.
        args.putInt(FOPActivity2.MODE, acctName == null ? 0 : 1);
        args.putString(FOPActivity2.ACCT_NAME, acctName);
        Intent intent = new Intent(context, FOPActivity2.class).putExtra(ActivityUtils.ARGS, args);
        activity = Robolectric.buildActivity(FOPActivity2.class, intent).setup().get();
    }

    private boolean rows(int count) throws InterruptedException {
        // The list is looked up once, so it must be on screen when rows is called.
        ListView list = activity.findViewById(R.id.fop_list_lv);
        return waitFor(() -> list.getAdapter().getCount() == count);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs 500 ms of looper time, so the click's posted work and fragment changes are done
        // before the next step.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private void type(String acctId, String password) {
        ((EditText) activity.findViewById(R.id.add_account_id_et)).setText(acctId);
        ((EditText) activity.findViewById(R.id.add_account_password_et)).setText(password);
    }

    private EditText field() {
        // The first child of the editor's field container is the first account field's input.
        return (EditText) ((ViewGroup) activity.findViewById(R.id.account_editor_fields_ll)).getChildAt(0);
    }

    private void assertResult(int mode) {
        assertTrue(activity.isFinishing());
        // 1 is Activity.RESULT_FIRST_USER. The -1 default makes a missing MODE extra fail the
        // check.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(mode, shadowOf(activity).getResultIntent().getIntExtra(FOPActivity2.MODE, -1));
    }

    @Test
    public void theListLoadsAndAnEditedAccountIsSaved() throws Exception {
        signIn(101);
        start(null);
        assertTrue(rows(4));
        ((ListView) activity.findViewById(R.id.fop_list_lv)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("NY-5", field().getText().toString());
        field().setText("LA-2");

        JsonArray payments = server.data.getAsJsonObject("payments").getAsJsonArray("101");
        // With the account gone from the server's list for customer 101, the first save is refused
        // and shows the dialog.
        JsonElement acme = payments.remove(0);
        click(R.id.account_editor_save_btn);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Can not save account details", message.getText().toString());

        // Put back as the same JsonElement. The later check on acme shows that the server wrote
        // the edited field into that object.
        payments.add(acme);
        click(R.id.account_editor_save_btn);
        // back to the list
        assertTrue(waitFor(() -> activity.findViewById(R.id.account_editor_save_btn) == null));
        assertTrue(acme.toString().contains("\"value\":\"LA-2\""));
        activity.onBackPressed();
        // Leaving the list by Back reports mode 0.
        assertResult(0);
    }

    @Test
    public void aRecreatedScreenKeepsItsOneList() {
        FOPActivity2 recreated = Robolectric.buildActivity(FOPActivity2.class).setup().recreate().get();
        // recreate() rebuilds the activity from saved state; one fragment shows the restore did
        // not stack a second list on the first.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void requirementsOpenTheStoredAccountElseTheList() throws Exception {
        signIn(101);
        // This name matches no stored account, so the screen falls back to the full four-row list.
        start("Initech Consolidated Holdings");
        assertTrue(rows(4));
        // With this name the title's text size is 11; with the matching name below it is 17.
        assertEquals(11f, ((TextView) activity.findViewById(R.id.toolbar_title)).getTextSize(), 0);

        // A matching name opens that account's editor straight away instead of the list.
        start("ACME Corp");
        field().setText("");
        click(R.id.account_editor_save_btn);
        // A blank field blocks the save, so the screen stays open.
        assertFalse(activity.isFinishing());
        field().setText("NY-6");
        click(R.id.account_editor_save_btn);
        assertResult(1);
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the stored payment's id, 1, and the account as JSON with the new
        // field value.
        assertEquals(1L, result.getLongExtra(FOPActivity2.ACCT_PAYMENT_ID, 0));
        assertTrue(result.getStringExtra(FOPActivity2.WS_MOBILE_ACCT_JSON).contains("\"value\":\"NY-6\""));
        assertEquals(17f, ((TextView) activity.findViewById(R.id.toolbar_title)).getTextSize(), 0);
    }

    @Test
    public void anAccountAddedWithoutAProfileIsSavedAfterSignIn() throws Exception {
        // No profile is signed in, so saving the new account first asks for a sign-in.
        start(null);
        click(R.id.fop_list_add_account_btn);
        type("GLOBEX7", "globex");
        click(R.id.add_account_save_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), signInScreen.intent.getComponent().getClassName());

        signIn(102);
        // Signing in as 102 before returning RESULT_OK lets the pending save go on. The list then
        // reloads to one row while the screen stays open.
        shadowOf(activity).receiveResult(signInScreen.intent, ProfileActivity.RESULT_OK, null);
        assertTrue(rows(1));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertResult(0);
    }

    @Test
    public void theAccountWizardKeepsTheAccountsProfile() throws Exception {
        AppState.setInitParameters(context, GsonUtils.fromJson("{enableMultipleProfiles: true, mobileCcScannerVersion: 1}", Ws_InitParam.class));
        signIn(101);
        start(null);
        click(R.id.fop_list_add_account_btn);
        type("GLOBEX7", "globex");
        click(R.id.add_account_save_btn);
        // The added account brings 101's list from four rows to five.
        assertTrue(rows(5));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Exactly one local profile row for 101, so the add-account flow with multiple profiles on
        // did not store the profile twice.
        assertEquals(1, new DbProvider(context).getReadableDatabase().rawQuery("SELECT * FROM profile WHERE cust_id = 101", null).getCount());
    }

    private EditText text(int id) {
        return activity.findViewById(id);
    }

    /** The card editor's number, expiry, CVV and zip. */
    private String card() {
        String card = "";
        for (int id : new int[]{R.id.cc_editor_number_et, R.id.cc_editor_expire_et, R.id.cc_editor_cvv_et, R.id.cc_editor_zip_et}) {
            // Every value is followed by "|", so an empty editor gives "||||".
            card += text(id).getText() + "|";
        }
        return card;
    }

    /** Saves the card: the error shown, or null when the editor closed. */
    private String save(String number, String expire) throws InterruptedException {
        // Clearing first keeps a dialog from an earlier save from being read as this save's
        // answer.
        ShadowDialog.reset();
        text(R.id.cc_editor_number_et).setText(number);
        text(R.id.cc_editor_expire_et).setText(expire);
        click(R.id.cc_editor_save_btn);
        // Stops when either an error dialog shows or the editor has closed, so its save button is
        // gone.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || activity.findViewById(R.id.cc_editor_save_btn) == null);
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps Scan: the scanner's intent, checked to be for that class. */
    private Intent scan(Class<?> scanner) {
        click(R.id.cc_editor_scan_btn);
        // Taking the next started activity also consumes it, so a later scan call sees only the
        // newer intent.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(scanner.getName(), scan.getComponent().getClassName());
        return scan;
    }

    @Test
    public void aCardIsSavedMaskedAndABadOneShowsTheServersMessage() throws Exception {
        signIn(101);
        start(null);
        assertTrue(rows(4));
        click(R.id.fop_list_add_card_btn);
        // The first two saves show the server's messages: one for a number whose last digit is
        // off, one for an expiry already past. The spaced number then saves and closes the editor.
        assertEquals("Invalid card number", save("4111111111111112", "4/2099"));
        assertEquals("The card has expired or its expiry date is invalid", save("4111111111111111", "12/20"));
        assertNull(save("4111 1111 1111 1111", "4/2099"));
        assertTrue(rows(5));
        // The stored card keeps only its last four digits visible.
        assertTrue(server.data.getAsJsonObject("payments").toString().contains("\"VI\",\"displayStr\":\"************1111\"}"));
    }

    @Test
    public void aCardIoScanFillsTheEditor() throws Exception {
        start(null);
        click(R.id.fop_list_add_card_btn);
        Intent scan = scan(CardIOActivity.class);
        // The arguments are the number, expiry month 4, year 2027, the CVV and the postal code.
        CreditCard card = new CreditCard("5555555555554444", 4, 2027, "123", "10001", null);
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card));
        // The month is written without padding, as "4/2027".
        assertEquals("5555555555554444|4/2027|123|10001|", card());
    }

    @Test
    public void aRefusedV2ScanLeavesTheEditorAndACameraErrorSwitchesToCardIo() throws Exception {
        AppState.setInitParameters(context, GsonUtils.fromJson("{mobileCcScannerVersion: 2}", Ws_InitParam.class));
        start(null);
        click(R.id.fop_list_add_card_btn);
        Intent scan = scan(CardScanActivity.class);
        // The scanner activity is built and set up on its own, and its result code and intent are
        // handed back to the card screen.
        ShadowActivity refused = shadowOf(Robolectric.buildActivity(CardScanActivity.class, scan).setup().get());
        shadowOf(activity).receiveResult(scan, refused.getResultCode(), refused.getResultIntent());
        assertEquals("||||", card());
        // After a camera error, the next Scan opens CardIOActivity even though version 2 is set.
        activity.cameraError("no camera");
        scan(CardIOActivity.class);
    }

    @Test
    public void theGatewayTakesScansLeavingBlanksUnsetAndItsSaveReloadsTheList() throws Exception {
        AppState.setInitParameters(context, GsonUtils.fromJson("{usePayrixCcGateway: true, mobileCcScannerVersion: 1}", Ws_InitParam.class));
        signIn(101);
        start(null);
        assertTrue(rows(4));
        click(R.id.fop_list_add_card_btn);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG()).isVisible());
        text(R.id.cc_editor_number_et).setText("378282246310005");
        // The scan's blank values leave the number already typed alone, while the expiry becomes
        // "04/" and the other fields stay empty.
        activity.cardScanned("scan", new CardScanActivityResult("", "04", null, ""));
        assertEquals("378282246310005|04/|||", card());
        // The gateway's save closes the editor, and the list reloads with the new card as a fifth
        // row.
        assertNull(save("378282246310005", "04/2099"));
        assertTrue(rows(5));
    }
}
