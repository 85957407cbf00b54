/*
 * Checks that ReservationActivity registers the device's push token with the server when it
 * resumes with a current profile. The tests set the current profile in AppState and start, or
 * pause and resume, the activity. They then read the ServerRule's pushTokens object, which maps
 * customer id to device id to token.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import static com.sellarel.jlimomapprototype.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.ServerRule;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.stubfirebase.ShadowFirebaseMessaging;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReservationActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    private void signIn(int custId) {
        Ws_Profile profile = new Ws_Profile();
        profile.setCustId(custId);
        AppState.setCurrentProfile(context, profile);
    }

    private JsonObject tokens() {
        // Returns an empty object before any token is stored, so has() and size() work either way.
        return server.data.has("pushTokens") ? server.data.getAsJsonObject("pushTokens") : new JsonObject();
    }

    @Test
    public void resumeRegistersThePushTokenOncePerTokenAndCustomer() throws Exception {
        signIn(101);
        ActivityController<ReservationActivity> controller = Robolectric.buildActivity(ReservationActivity.class).setup();
        // The result of waitFor tells whether the token arrived within the limit.
        assertTrue(waitFor(200, () -> tokens().has("101")));
        JsonObject devices = tokens().getAsJsonObject("101");
        assertEquals(1, devices.size());
        // The single device id is kept to show that the second customer is registered from the
        // same device.
        String deviceId = devices.keySet().iterator().next();
        assertEquals(ShadowFirebaseMessaging.installToken(), devices.get(deviceId).getAsString());

        // same token, same customer: nothing is sent again (once the app has had the server's answer)
        waitFor(25, () -> false);
        // Clearing the stored tokens means any new entry for 101 can only come from a second send.
        server.data.remove("pushTokens");
        controller.pause().resume();
        waitFor(25, () -> false);
        assertFalse(tokens().has("101"));

        // another customer: sent again, from the same device
        signIn(102);
        // Only the customer changed, and that alone is enough to send the token again.
        controller.pause().resume();
        assertTrue(waitFor(200, () -> tokens().has("102")));
        assertEquals(ShadowFirebaseMessaging.installToken(), tokens().getAsJsonObject("102").get(deviceId).getAsString());
    }

    @Test
    public void noProfileSendsNothing() throws Exception {
        Robolectric.buildActivity(ReservationActivity.class).setup();
        // A wait whose condition never holds, used only to give a send time to happen.
        waitFor(25, () -> false);
        assertEquals(0, tokens().size());
    }
}
