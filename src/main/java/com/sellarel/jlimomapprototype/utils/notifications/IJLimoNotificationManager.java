package com.sellarel.jlimomapprototype.utils.notifications;

/**
 * The app's notifications. A job's notifications carry its job id as their tag.
 */
public interface IJLimoNotificationManager {

    /**
     * Does nothing when none of the job's notifications are showing.
     */
    void removeAllNotificationsForJob(int jobId);
}
