package com.sellarel.jlimomapprototype;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JLimoMapPrototypeTest {

    @Test
    public void currentActivityIsTheStartedScreenInFront() {
        ActivityController<ReservationActivity> first =
                Robolectric.buildActivity(ReservationActivity.class).setup();
        assertSame(first.get(), JLimoMapPrototype.getCurrentActivity());

        // A second screen opens over the first, which stops after it.
        first.pause();
        ActivityController<ReservationActivity> second =
                Robolectric.buildActivity(ReservationActivity.class).setup();
        first.stop();
        assertSame(second.get(), JLimoMapPrototype.getCurrentActivity());

        // Back: the second goes away, the first comes back.
        second.pause();
        first.restart().start().resume();
        second.stop().destroy();
        assertSame(first.get(), JLimoMapPrototype.getCurrentActivity());

        first.pause().stop();
        assertNull(JLimoMapPrototype.getCurrentActivity());
    }
}
