package com.sellarel.jlimomapprototype.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import javax.inject.Inject;

public class AppLocalRepository implements AppLocalDataSource {

    private static final String PREFS = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;

    @Inject
    public AppLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
