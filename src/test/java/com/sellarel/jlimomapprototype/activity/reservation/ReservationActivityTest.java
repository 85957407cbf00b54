package com.sellarel.jlimomapprototype.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.stubserver.StubServer;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Google's messaging service can't be reached here, so the test's own shadow of FirebaseMessaging
 * hands out the device's push token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReservationActivityTest.ShadowFirebaseMessaging.class,
        instrumentedPackages = "com.google.firebase.messaging")
public class ReservationActivityTest {

    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        static String token;

        @Implementation
        protected static FirebaseMessaging getInstance() {
            return Shadow.newInstanceOf(FirebaseMessaging.class);
        }

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(token);
        }
    }

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ShadowFirebaseMessaging.token = "token-1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(int custId) {
        Ws_Profile profile = new Ws_Profile();
        profile.setCustId(custId);
        AppState.setCurrentProfile(context, profile);
    }

    private JsonObject tokens() {
        return server.data.has("pushTokens") ? server.data.getAsJsonObject("pushTokens") : new JsonObject();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void resumeRegistersThePushTokenOncePerTokenAndCustomer() throws Exception {
        signIn(101);
        ActivityController<ReservationActivity> controller = Robolectric.buildActivity(ReservationActivity.class).setup();
        assertTrue(waitFor(() -> tokens().has("101")));
        JsonObject devices = tokens().getAsJsonObject("101");
        assertEquals(1, devices.size());
        String deviceId = devices.keySet().iterator().next();
        assertEquals("token-1", devices.get(deviceId).getAsString());

        // same token, same customer: nothing is sent again
        server.data.remove("pushTokens");
        controller.pause().resume();
        settle();
        assertFalse(tokens().has("101"));

        // another customer: sent again, from the same device
        signIn(102);
        controller.pause().resume();
        assertTrue(waitFor(() -> tokens().has("102")));
        assertEquals("token-1", tokens().getAsJsonObject("102").get(deviceId).getAsString());
    }

    @Test
    public void noProfileSendsNothing() throws Exception {
        Robolectric.buildActivity(ReservationActivity.class).setup();
        settle();
        assertEquals(0, tokens().size());
    }
}
