/*
 * Drives SmsReceiver under Robolectric: its permission request through a PermissionActivity, and
 * the delivery of codes from SMS broadcasts to registered callbacks. The test object is itself the
 * permission callback and writes each outcome into log, so a test can assert which answers came
 * and in what order. screen() builds a resumed activity, answer() plays the system's reply to that
 * activity's pending request, and sms() broadcasts a message and runs the main looper so receivers
 * have run before the next assert.
 */
package com.sellarel.jlimomapprototype.utils;

import static android.Manifest.permission.BROADCAST_SMS;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.Ws_InitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest implements SmsReceiver.RequestPermissionsCallback {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Outcomes in call order; the SMS test also writes codes here from its own lambdas.
     */
    private final List<String> log = new ArrayList<>();

    @Override
    public void onPermissionsGranted() {
        log.add("granted");
    }

    @Override
    public void onPermissionsRejected(List<PermissionInfo> permissions) {
        // Only the first rejected permission's name is kept, which is enough for the single denial
        // tested.
        log.add("rejected " + permissions.get(0).name);
    }

    private static PermissionActivity screen() {
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    /** The system's answer to the activity's permission request. */
    private static void answer(PermissionActivity activity, int... results) {
        // The results array pairs by position with the names, RECEIVE_SMS then READ_SMS; the
        // pending request is consumed here, so each answer needs a fresh requestPermissions call
        // first.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{RECEIVE_SMS, READ_SMS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The system's SMS broadcast: one GSM SMS-DELIVER PDU (UCS-2 body) per part. */
    private void sms(String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            byte[] text = parts[i].getBytes(StandardCharsets.UTF_16BE);
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            // The header's final byte is the body's length in bytes, so one part holds at most 127
            // UTF-16 characters.
            pdu.writeBytes(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0x12, 0, 0, 0, (byte) text.length});
            pdu.writeBytes(text);
            pdus[i] = pdu.toByteArray();
        }
        app.sendBroadcast(new Intent(SmsReceiver.SMS_RECEIVED).putExtra("pdus", pdus));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flagOffGrantsAtOnce() {
        // Without the enableSMSReceiver flag the callback is expected to fire at once, with no
        // system prompt.
        SmsReceiver.requestPermissions(screen(), this);
        assertEquals(List.of("granted"), log);
    }

    @Test
    public void flagOnAsksThroughTheActivity() {
        AppState.setInitParameters(app, GsonUtils.fromJson("{enableSMSReceiver:true}", Ws_InitParam.class));
        PermissionActivity activity = screen();
        SmsReceiver.requestPermissions(activity, this);
        // Nothing is logged until the system's reply arrives through the activity.
        assertEquals(List.of(), log);
        answer(activity, PERMISSION_GRANTED, PERMISSION_DENIED);

        SmsReceiver.requestPermissions(activity, this);
        // This round also grants both permissions to the app itself, and the reply grants both,
        // giving a plain "granted".
        shadowOf(app).grantPermissions(RECEIVE_SMS, READ_SMS);
        answer(activity, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(List.of("rejected " + READ_SMS, "granted"), log);
    }

    @Test
    public void codeGoesToEveryCallbackUntilItsActivityUnregisters() {
        // The SMS broadcast comes from the system, which holds BROADCAST_SMS.
        shadowOf(app).grantPermissions(RECEIVE_SMS, READ_SMS, BROADCAST_SMS);
        PermissionActivity first = screen();
        PermissionActivity second = screen();
        SmsReceiver.registerReceiver(first, code -> log.add("first A " + code));
        SmsReceiver.registerReceiver(first, code -> log.add("first B " + code));
        SmsReceiver.registerReceiver(second, code -> log.add("second A " + code));
        sms("Your ride is booked 42");
        sms("Enter activation ", "code: 123456");
        // Compared as sets, so neither order across activities nor repeats are checked; only the
        // activation message yields a code, and 123456, split over two parts, is expected as its
        // first four digits, 1234.
        assertEquals(Set.of("first A 1234", "first B 1234", "second A 1234"), new HashSet<>(log));

        log.clear();
        SmsReceiver.unregisterReceiver(first);
        // A second callback on the same activity is added beside the first, not in its place.
        SmsReceiver.registerReceiver(second, code -> log.add("second B " + code));
        sms("Enter activation code: 9876");
        assertEquals(Set.of("second A 9876", "second B 9876"), new HashSet<>(log));
        // Leaves no receiver registered once the test ends.
        SmsReceiver.unregisterReceiver(second);
    }
}
