/*
 * Checks how the car-class launch task merges the ServerRule's car-class list into the local
 * database. Each test runs the task through sync() and edits the rule's JSON data between runs, so
 * the next run sees a different server answer. It then reads the result back through DbProvider
 * and through the outcomes list that the listener fills.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import static com.sellarel.jlimomapprototype.activity.launcher.LauncherActivityTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.CarClassUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_InitParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCarClassTest {

    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The task and the assertions share this context, so both see the same database.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DbProvider db = new DbProvider(ctx);
    /**
     * Listener results in call order: "success" for each onSuccess, and the message for each
     * onFail.
     */
    private final List<String> outcomes = new ArrayList<>();

    /** Runs the task here: the client answers on the calling thread. */
    private void sync() {
        // A new task is made on each call, and the listener has already run by the time execute()
        // returns, so callers can assert straight after.
        UpdateCarClass task = new UpdateCarClass(ctx);
        task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
            @Override
            public void onSuccess(Object result) {
                outcomes.add("success");
            }

            @Override
            public void onFail(String message) {
                outcomes.add(message);
            }
        });
        task.execute();
    }

    private JsonObject companies() {
        return server.data.getAsJsonObject("carClassList");
    }

    @Test
    public void aCarClassNoLongerServedIsSetToNoShow() {
        sync();
        // Drops the third class of company SLR from what the server serves next; the first sync
        // must already have stored it.
        companies().getAsJsonObject("SLR").getAsJsonArray("carClasses").remove(2);
        sync();

        // The dropped class LIM stays stored but is left out of the visible list.
        assertEquals(Set.of("SED", "SUV", "LIM"), Set.copyOf(ids(db.getCarClasses(null))));
        assertEquals(List.of("SED", "SUV"), ids(db.getVisibleCarClasses(null)));
        assertEquals(List.of("success", "success"), outcomes);
    }

    @Test
    public void onlyIntMiscChargesBecomeOverridesAndNoServiceLevelsLeavesCompanyListsAlone() {
        // With service levels turned off, the task is expected to leave the service-level
        // car-class map untouched.
        AppState.setInitParameters(ctx, GsonUtils.fromJson("{\"useServiceLevels\":false}", Ws_InitParam.class));
        HashMap<String, Set<CarClassUtils.CarClassKey>> earlier = new HashMap<>();
        // An empty map is installed before the run; assertSame below proves that the task did not
        // replace it with another one.
        CarClassUtils.setServiceLevelCarClassMap(earlier);

        sync();

        // Lists every override as car_class_id:code, sorted by the first two columns so the joined
        // string has a fixed order.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT group_concat(car_class_id || ':' || code)"
                + " FROM (SELECT * FROM misc_charge_override ORDER BY 1, 2)", null)) {
            c.moveToFirst();
            assertEquals("SED:TOLL,SUV:PARK", c.getString(0));
        }
        // The company list for MTC stays empty, even though the server lists MTC.
        assertTrue(db.getCarClasses("MTC").isEmpty());
        assertSame(earlier, CarClassUtils.getServiceLevelCarClassMap());
    }

    @Test
    public void aServerErrorChangesNothingButTheLaunchGoesOn() {
        sync();
        // Going by the test name, removing the MTC entry makes the server answer with an error, so
        // the LIM removal below must have no effect.
        companies().remove("MTC");
        companies().getAsJsonObject("SLR").getAsJsonArray("carClasses").remove(2);
        sync();

        // Both lists still match what the first sync stored, and the failed run still reports
        // success.
        assertEquals(List.of("SED", "SUV", "LIM"), ids(db.getVisibleCarClasses(null)));
        assertEquals(List.of("SED", "SUV", "ECO"), ids(db.getVisibleCarClasses("MTC")));
        assertEquals(List.of("success", "success"), outcomes);
    }
}
