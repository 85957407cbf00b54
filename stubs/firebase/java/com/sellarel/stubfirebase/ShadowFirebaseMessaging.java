/*
 * Stand-in for Google's push token service (Firebase Cloud Messaging), which can't be reached here:
 * a Robolectric shadow of FirebaseMessaging, registered for every run in robolectric.properties.
 * It hands out the install's token: made once per install (random), the same on every later call.
 */
package com.sellarel.stubfirebase;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    @Implementation
    protected static FirebaseMessaging getInstance() {
        // Each call makes a new instance here, while the library returns one shared default
        // instance.
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(installToken());
    }

    /** This install's token, kept in the app's own data so that it lasts as long as the install. */
    public static synchronized String installToken() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("stub_fcm", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
