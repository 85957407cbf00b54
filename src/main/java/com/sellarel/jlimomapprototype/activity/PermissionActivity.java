/*
 * Asks Android for runtime permissions and reports back through one callback. onRequestPermissions
 * stores the callback and starts the request under a fixed code, and onRequestPermissionsResult
 * splits the answer into granted or rejected. Only one request is tracked, so a new call replaces
 * the stored callback.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that asks Android for runtime permissions and answers through a callback.
 */
public class PermissionActivity extends PushNotificationActivity {

    public interface RequestPermissionsCallback {
        void onPermissionsGranted();

        void onPermissionsRejected(List<PermissionInfo> permissionInfoList);
    }

    private static final int PERMISSIONS_REQUEST_CODE = 7001;

    private RequestPermissionsCallback permissionsCallback;

    public void onRequestPermissions(String[] permissions, RequestPermissionsCallback callback) {
        permissionsCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no pending callback, are left alone.
        if (requestCode != PERMISSIONS_REQUEST_CODE || permissionsCallback == null) {
            return;
        }
        RequestPermissionsCallback callback = permissionsCallback;
        // Cleared before the call, so a callback that requests again keeps its new callback.
        permissionsCallback = null;

        List<PermissionInfo> rejected = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as rejected.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                rejected.add(permissionInfo(permissions[i]));
            }
        }
        // An empty answer (the request was interrupted) grants nothing.
        if (rejected.isEmpty() && permissions.length > 0) {
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsRejected(rejected);
        }
    }

    private PermissionInfo permissionInfo(String name) {
        try {
            // Flags 0 ask for the plain info, without meta-data.
            return getPackageManager().getPermissionInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission name still gets an info holding just that name.
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            return info;
        }
    }
}
