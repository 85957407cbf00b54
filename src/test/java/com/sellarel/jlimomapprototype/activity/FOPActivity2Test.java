package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.stubserver.StubServer;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
import org.junit.Before;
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

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private FOPActivity2 activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper and its clock (page animations) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private void signIn(int custId) {
        AppState.setCurrentProfile(context, GsonUtils.fromJson("{custId: " + custId + "}", Ws_Profile.class));
    }

    private void start(String acctName) {
        Bundle args = new Bundle();
        args.putInt(FOPActivity2.MODE, acctName == null ? 0 : 1);
        args.putString(FOPActivity2.ACCT_NAME, acctName);
        Intent intent = new Intent(context, FOPActivity2.class).putExtra(ActivityUtils.ARGS, args);
        activity = Robolectric.buildActivity(FOPActivity2.class, intent).setup().get();
    }

    private boolean rows(int count) throws InterruptedException {
        ListView list = activity.findViewById(R.id.fop_list_lv);
        return waitFor(() -> list.getAdapter().getCount() == count);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private void type(String acctId, String password) {
        ((EditText) activity.findViewById(R.id.add_account_id_et)).setText(acctId);
        ((EditText) activity.findViewById(R.id.add_account_password_et)).setText(password);
    }

    private EditText field() {
        return (EditText) ((ViewGroup) activity.findViewById(R.id.account_editor_fields_ll)).getChildAt(0);
    }

    private void assertResult(int mode) {
        assertTrue(activity.isFinishing());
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
        JsonElement acme = payments.remove(0);
        click(R.id.account_editor_save_btn);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Can not save account details", message.getText().toString());

        payments.add(acme);
        click(R.id.account_editor_save_btn);
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(acme.toString().contains("\"value\":\"LA-2\""));
        assertResult(0);
    }

    @Test
    public void requirementsOpenTheStoredAccountElseTheList() throws Exception {
        signIn(101);
        start("Initech Consolidated Holdings");
        assertTrue(rows(4));
        assertEquals(11f, ((TextView) activity.findViewById(R.id.toolbar_title)).getTextSize(), 0);

        start("ACME Corp");
        field().setText("");
        click(R.id.account_editor_save_btn);
        assertFalse(activity.isFinishing());
        field().setText("NY-6");
        click(R.id.account_editor_save_btn);
        assertResult(1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1L, result.getLongExtra(FOPActivity2.ACCT_PAYMENT_ID, 0));
        assertTrue(result.getStringExtra(FOPActivity2.WS_MOBILE_ACCT_JSON).contains("\"value\":\"NY-6\""));
        assertEquals(17f, ((TextView) activity.findViewById(R.id.toolbar_title)).getTextSize(), 0);
    }

    @Test
    public void anAccountAddedWithoutAProfileIsSavedAfterSignIn() throws Exception {
        start(null);
        click(R.id.fop_list_add_account_btn);
        type("GLOBEX7", "globex");
        click(R.id.add_account_save_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), signInScreen.intent.getComponent().getClassName());

        signIn(102);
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
        assertTrue(rows(5));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(1, new DbProvider(context).getReadableDatabase().rawQuery("SELECT * FROM profile WHERE cust_id = 101", null).getCount());
    }
}
