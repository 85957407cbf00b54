/*
 * Cancels each active notification of this app whose tag is the job id written as a decimal
 * string, so job 42 matches tag "42".
 */
package com.sellarel.jlimomapprototype.utils.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import javax.inject.Inject;

public class JLimoNotificationManager implements IJLimoNotificationManager {

    private final Context context;

    @Inject
    public JLimoNotificationManager(Context context) {
        this.context = context;
    }

    @Override
    public void removeAllNotificationsForJob(int jobId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            // Notifications without a tag never match, because equals with null is false.
            if (String.valueOf(jobId).equals(notification.getTag())) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }
}
