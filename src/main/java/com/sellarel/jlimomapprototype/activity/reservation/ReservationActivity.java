/*
 * Hosts the main screen: it gets its presenter through dagger-android injection, titles the
 * toolbar with the app name and hands resume, pause and back events to the presenter.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

import android.os.Bundle;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PushNotificationActivity;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * The main screen, opened by the launcher.
 */
public class ReservationActivity extends PushNotificationActivity implements ReservationActivityContract.View {

    @Inject
    ReservationActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenter is set before the superclass and
        // any restored fragments use the activity.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        ((ToolbarLayout) findViewById(R.id.primary_toolbar_layout)).setActionBarTitle(getString(R.string.app_name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the presenter did not consume the press.
        if (!presenter.onBackButtonPressed()) {
            super.onBackPressed();
        }
    }
}
