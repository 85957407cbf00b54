/*
 * Runs the launcher against ServerRule and checks what it writes to the local database through
 * DbProvider. That includes car classes, overall and per affiliate, and the service-level map in
 * CarClassUtils. It also includes misc charges, where a code stored beforehand and not sent by the
 * server stays in the list but is marked inactive. On success no dialog appears and
 * ReservationActivity starts next. With the server stopped, the launcher shows an unavailable
 * message and stores no car classes.
 */
package com.sellarel.jlimomapprototype.activity.launcher;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.utils.CarClassUtils;
import com.sellarel.jlimomapprototype.utils.CarClassUtils.CarClassKey;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Opened on the application context so the tests can read back what the launcher stored.
     */
    private final DbProvider db = new DbProvider(RuntimeEnvironment.getApplication());

    private LauncherActivity launch() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View progress = launcher.findViewById(R.id.launcher_progress);
        // The end of loading is marked by the progress view no longer being visible. The waitFor
        // result is ignored, so the asserts that follow fail if loading has not ended.
        waitFor(500, () -> progress.getVisibility() != View.VISIBLE);
        return launcher;
    }

    public static List<String> ids(List<CarClassObj> list) {
        return list.stream().map(o -> o.getCarClass().getCarClassId()).collect(Collectors.toList());
    }

    @Test
    public void launchStoresTheServersCarClassesServiceLevelsAndMiscCharges() throws Exception {
        // Seeds a charge code "OLD" before launch to see what happens to a stored row the server
        // does not return.
        db.updateWs_MiscChargeLkupItem(GsonUtils.fromJson("{\"code\":\"OLD\"}", Ws_MiscChargeLkupItem.class));

        LauncherActivity launcher = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ReservationActivity.class.getName(),
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // null asks for the classes not tied to an affiliate; the affiliate codes below give each
        // affiliate's own list.
        assertEquals(List.of("SED", "SUV", "LIM"), ids(db.getVisibleCarClasses(null)));
        assertEquals(List.of("SED", "VAN"), ids(db.getVisibleCarClasses("BLU")));
        assertEquals(List.of("SED", "SUV", "ECO"), ids(db.getVisibleCarClasses("MTC")));
        // Three service levels; STD maps to the sedan class under both affiliates.
        assertEquals(Set.of("STD", "PRM", "GRP"), CarClassUtils.getServiceLevelCarClassMap().keySet());
        assertEquals(Set.of(new CarClassKey("BLU", "SED"), new CarClassKey("MTC", "SED")),
                CarClassUtils.getServiceLevelCarClassMap().get("STD"));
        // OLD keeps its place ahead of the four codes loaded from the server.
        assertEquals(List.of("OLD", "TOLL", "PARK", "STOP", "WAIT"),
                db.getMiscChargeLkupItems().stream().map(Ws_MiscChargeLkupItem::getCode).collect(Collectors.toList()));
        // group_concat joins the codes of all inactive rows; getting just "OLD" means the four
        // loaded charges are active.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT group_concat(code) FROM misc_charge WHERE active = 0", null)) {
            c.moveToFirst();
            assertEquals("OLD", c.getString(0));
        }
    }

    @Test
    public void serverDownShowsTheMessageAndStops() throws Exception {
        // Stopping the server before launch makes the launcher's requests fail.
        server.stop();

        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry, server is unavailable. Please try again later",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed load leaves the car class table empty.
        assertTrue(db.getCarClasses(null).isEmpty());
    }
}
