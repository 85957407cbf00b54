/*
 * Listens for incoming SMS broadcasts and joins the parts of each message. When the text contains
 * an activation-code prompt, it pulls out the digits and passes them to the callbacks registered
 * for each activity. One shared receiver instance is registered with each activity, and callbacks
 * live in a synchronized map keyed by activity until that activity unregisters. registerReceiver
 * does nothing unless RECEIVE_SMS and READ_SMS are both granted, so callers run requestPermissions
 * first. That method asks for any missing permission through PermissionActivity, or reports
 * success at once when the SMS receiver is disabled in the init parameters.
 */
package com.sellarel.jlimomapprototype.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

    public class SmsReceiver extends BroadcastReceiver {
        public static final String TAG = SmsReceiver.class.getCanonicalName();
        public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
        private static SmsReceiver smsReceiver = null;
        /**
         * Keyed by activity so all of one activity's callbacks are dropped together; each HashSet
         * holds a callback once even if it is added twice, and fireCallback reaches the callbacks
         * of every registered activity.
         */
        private static Map<Activity, Set<SmsReceiverCallback>> callbackMap = Collections.synchronizedMap(new HashMap<Activity, Set<SmsReceiverCallback>>());
        /**
         * Last code delivered to callbacks; used in onReceive to decide whether a long code is cut
         * to four digits.
         */
        private String code = "";

        /**
         * Lazily creates the single shared instance, checking again inside the class lock so two
         * threads racing here do not both create one.
         */
        private static SmsReceiver getInstance() {
            if (smsReceiver == null) {
                synchronized (SmsReceiver.class) {
                    if (smsReceiver == null) {
                        smsReceiver = new SmsReceiver();
                    }
                }

            }
            return smsReceiver;
        }

        /**
         * Skips registration silently when either SMS permission is missing, so no callback is
         * stored in that case.
         */
        public static void registerReceiver(final PermissionActivity activity, final SmsReceiverCallback callback) {
            if (isPermissionsGranted(activity)) {
                registerReceiverInt(activity, callback);
            }
        }

        public static void requestPermissions(PermissionActivity activity, final RequestPermissionsCallback callback) {
            // With the SMS receiver switched off, the caller is told permissions are granted
            // without any check or prompt, so its flow carries on.
            if (!AppState.getInitParameters(activity).isEnableSMSReceiver()) {
                callback.onPermissionsGranted();

                return;
            }
            List<String> neededPermissions = getNeededPermissions(activity);
            if (neededPermissions.isEmpty()) {
                callback.onPermissionsGranted();
            } else {
                // Only the missing permissions are requested; the outcome is forwarded to the
                // caller's callback, with rejections logged first.
                activity.onRequestPermissions(neededPermissions.toArray(new String[neededPermissions.size()]), new PermissionActivity.RequestPermissionsCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        callback.onPermissionsGranted();
                    }

                    @Override
                    public void onPermissionsRejected(List<PermissionInfo> permissionInfoList) {
                        Logger.print(TAG, "Permissions were rejected");
                        callback.onPermissionsRejected(permissionInfoList);
                    }
                });
            }
        }

        public static boolean isPermissionsGranted(PermissionActivity activity) {
            return getNeededPermissions(activity).isEmpty();
        }

        /**
         * Collects RECEIVE_SMS and then READ_SMS, each only if not yet granted; an empty list
         * means both are held.
         */
        private static List<String> getNeededPermissions(PermissionActivity activity) {

            List<String> neededPermissions = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.RECEIVE_SMS);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.READ_SMS);
            }
            return neededPermissions;
        }

        private synchronized static void registerReceiverInt(PermissionActivity activity, SmsReceiverCallback callback) {
            IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED);
            // Only senders holding BROADCAST_SMS can reach the receiver. Every activity registers
            // this same instance, so its stored code is shared among them.
            activity.registerReceiver(getInstance(), intentFilter, Manifest.permission.BROADCAST_SMS, null);

            if (callbackMap.get(activity) == null) {
                callbackMap.put(activity, new HashSet<SmsReceiverCallback>());
            }
            callbackMap.get(activity).add(callback);
        }

        public synchronized static void unregisterReceiver(PermissionActivity activity) {
            // Unregistering an instance that was never registered with this activity throws; the
            // error is printed and the activity's callbacks are still removed.
            try {
                activity.unregisterReceiver(getInstance());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (callbackMap.containsKey(activity)) {
                if (callbackMap.get(activity) != null) {
                    callbackMap.remove(activity);
                }
            }
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED)) {
                // Retrieves a map of extended data from the intent.
                final Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    // Each entry under "pdus" is one raw message part; parts are decoded and their
                    // bodies appended in order so a multipart SMS is read as one text.
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    if (pdusObj == null || pdusObj.length == 0) {
                        return;    // Nothing to do
                    } else {
                        SmsMessage[] messages = new SmsMessage[pdusObj.length];
                        StringBuilder textMessage = new StringBuilder();

                        for (int i = 0; i < pdusObj.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                            textMessage.append(messages[i].getMessageBody());
                        }

                        String message = textMessage.toString();
                        if (message.contains("Enter activation code:")) {
                            // Removes every non-digit, so "Enter activation code: 1234." becomes
                            // "1234"; digits elsewhere in the message are kept as well.
                            String code = message.replaceAll("[^0-9]", "");
                            if (code != null) {
                                // A code longer than four digits that differs from the last one is
                                // cut to its first four, e.g. "12345" becomes "1234".
                                if (!this.code.equals(code) && code.length() > 4) {
                                    code = code.substring(0, 4);
                                }
                                // Callbacks fire for every matching message, including one that
                                // repeats the previous code.
                                fireCallback(code);
                                this.code = code;
                            }

                        }
                    }
                }
            }
        }

        /**
         * Delivers the code to each callback of each registered activity, skipping an activity
         * whose set is null.
         */
        private synchronized void fireCallback(String code) {
            for (Map.Entry<Activity, Set<SmsReceiverCallback>> activityCallback : callbackMap.entrySet()) {
                if (activityCallback.getValue() != null) {
                    for (SmsReceiverCallback callback : activityCallback.getValue()) {
                        callback.receivedActivationCode(code);
                    }
                }
            }
        }

        /**
         * Receives the digits taken from an activation-code SMS.
         */
        public interface SmsReceiverCallback {
            void receivedActivationCode(String code);
        }

        /**
         * Outcome of requestPermissions; the rejected variant carries the list handed back by
         * PermissionActivity.
         */
        public interface RequestPermissionsCallback {
            void onPermissionsGranted();

            void onPermissionsRejected(List<PermissionInfo> permissions);
        }

    }
