/*
 * Checks the by-the-hour dialog: its hours counter, the price and rate shown for a town and car
 * class, and what it hands back to its callback. setUp stores three car classes. show() opens the
 * dialog with an optional preselected class, a drop-off town and a starting hour count, then waits
 * for the class slider to fill from the ServerRule's rates. Each callback call is logged to calls,
 * and shown() reduces the dialog to its counter, price and description.
 */
package com.sellarel.jlimomapprototype.dialog;

import static com.sellarel.jlimomapprototype.R.id.*;
import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.car.Ws_CarClass;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarByHoursDlg2Test {

    @Rule
    public final ServerRule server = new ServerRule();
    private Activity activity;
    private Dialog dialog;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // Only these three classes are stored; which of them the slider shows depends on the rates
        // the server gives for the town.
        for (String id : new String[]{"SED", "SUV", "LIM"}) new DbProvider(activity).updateCarClass(new CarClassObj(car(id), null));
    }

    private static Ws_CarClass car(String id) {
        // Null means no class is preselected.
        return id == null ? null : GsonUtils.fromJson("{carClassId:" + id + "}", Ws_CarClass.class);
    }

    /** Waits for that many car classes. */
    private void show(String carId, String town, int hours, int cars) throws Exception {
        Ws_Address drop = new Ws_Address();
        drop.setApTown(town);
        new CarByHoursDlg2(activity).show(car(carId), new Ws_Address(), drop, hours, AppState.getCurrentReservation(activity), new CarByHoursDlg2.Callback() {
            public void onOk(double rate, int h, Ws_CarClass c, CarByHoursDlg2.BTHItemWrapper w) {
                // Logs the rate x hours, the class id and the town name, or null when no town came
                // back.
                calls.add(rate + "x" + h + " " + c.getCarClassId() + " " + (w.town == null ? null : w.town.getTownName()));
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog = ShadowDialog.getLatestDialog();
        ViewGroup row = dialog.findViewById(slider_car_class_container);
        // The assertion after the wait makes a timeout fail with the actual count rather than pass
        // quietly.
        waitFor(500, () -> row.getChildCount() == cars);
        assertEquals(cars, row.getChildCount());
    }

    private String shown() {
        TextView price = dialog.findViewById(price_text_view_by_hours_dialog);
        // Child 1 of the picker is the hour count; the price shows as "-" while it is not visible.
        return ((TextView) ((ViewGroup) dialog.findViewById(by_hours_picker_view)).getChildAt(1)).getText() + " "
                + (price.isShown() ? price.getText() : "-") + " " + ((TextView) dialog.findViewById(description_text_view_by_hour_dialog)).getText();
    }

    /**
     * A negative child clicks the view itself, otherwise the given child of that group is clicked;
     * posted work runs before the method returns.
     */
    private void click(int id, int child) {
        (child < 0 ? dialog.findViewById(id) : ((ViewGroup) dialog.findViewById(id)).getChildAt(child)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aChosenClassIsPricedForTheTownAndHandedBack() throws Exception {
        show(null, "Manhattan", 2, 3);
        assertEquals("Manhattan", ((Spinner) dialog.findViewById(city_spinner_by_the_hour_2_dialog_view)).getSelectedItem());
        click(slider_car_class_container, 0);
        // The class minimum of 3 hours raises the count from 2. The amounts lose their fraction:
        // 85.5 per hour shows as $85, and 3 x 85.5 = 256.5 shows as $256.
        assertEquals("3 $256 $85/Hr 3 Hrs min", shown());
        // Picking a class also writes it into the current reservation.
        assertEquals("SED", AppState.getCurrentReservation(activity).getCarClass().getCarClass().getCarClassId());
        click(cp_dlg_yes_btn, -1);
        assertEquals(List.of("85.5x3 SED Manhattan"), calls);
    }

    @Test
    public void aPreselectedClassWithoutARateIsDroppedAndOkWaitsForAClass() throws Exception {
        // Only two classes are shown for Brooklyn; the preselected LIM has no rate there and is
        // dropped.
        show("LIM", "Brooklyn", 3, 2);
        // Child 2 of the picker raises the count from 3 to 4.
        click(by_hours_picker_view, 2);
        click(cp_dlg_yes_btn, -1);
        // OK without a class keeps the dialog open, hides the price and asks for a class.
        assertEquals("4 - Please select car class.", shown());
        click(cp_dlg_no_btn, -1);
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void theClassMinimumRaisesTheHoursAndBoundsTheCounter() throws Exception {
        show("SUV", "Manhattan", 1, 3);
        // Child 0 would lower the count below the 3-hour minimum of SUV, so it stays at 3: 3 x
        // $110 = $330.
        click(by_hours_picker_view, 0);
        assertEquals("3 $330 $110/Hr 3 Hrs min", shown());
        click(slider_car_class_container, 2);
        // Class index 2 has a 4-hour minimum, which raises the count to 4: 4 x $150 = $600.
        assertEquals("4 $600 $150/Hr 4 Hrs min", shown());

        // Brooklyn can't be priced: the classes and rate shown for Manhattan go
        server.stop();
        ((Spinner) dialog.findViewById(city_spinner_by_the_hour_2_dialog_view)).setSelection(0);
        // Waits until the Manhattan classes are cleared, because the new town's rates could not be
        // fetched.
        waitFor(500, () -> ((ViewGroup) dialog.findViewById(slider_car_class_container)).getChildCount() == 0);
        click(cp_dlg_yes_btn, -1);
        assertEquals("4 - Please select car class.", shown());
    }

    @Test
    public void withEveryTownSkippedOkHandsBackNoTown() throws Exception {
        // Replaces the cached town list so that Bronx is the only town; with no class in the
        // slider, the preselected SED comes back at rate 0.
        Field cache = AddressUtils.class.getDeclaredField("bthTownList");
        cache.setAccessible(true);
        cache.set(null, GsonUtils.fromJson("{listType:TOWN,townList:[{townDisplayId:Bronx}]}", Ws_BTHTownList.class));
        show("SED", "Bronx", 3, 0);
        click(cp_dlg_yes_btn, -1);
        // Clears the cache before the assertion, so the replaced list does not stay in place for
        // other tests.
        cache.set(null, null);
        assertEquals(List.of("0.0x3 SED null"), calls);
    }
}
