package com.sellarel.jlimomapprototype.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.jlimomapprototype.R;

/**
 * Receives the app's push messages and hands each one's text to the started screen
 * (PushNotificationActivity shows it as a popup) by a local broadcast.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /** The data key of the text when the push carries no notification. */
    public static final String DATA_MESSAGE = "message";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The notification body wins; the data "message" is used only when there is no
        // notification.
        String msg = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody()
                : remoteMessage.getData().get(DATA_MESSAGE);
        // A push with no text sends no broadcast.
        if (msg == null) {
            return;
        }
        String action = getString(R.string.firebase_message);
        Intent intent = new Intent(action);
        // The same string is both the action and the extra key, so the receiver must read the
        // extra under its action. The broadcast is local, so only receivers registered in this app
        // get it.
        intent.putExtra(action, msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
