/*
 * Sets up the process. It stores itself in a static field so getContext() works where no Context
 * is at hand, enables Logger as DeviceUtils.isDebugMode reports, and initializes Firebase. It then
 * injects androidInjector from the Dagger component, and Dagger's Android support fetches that
 * injector through androidInjector(). A lifecycle callback keeps the last started or resumed
 * activity for getCurrentActivity().
 */
package com.sellarel.jlimomapprototype;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.sellarel.jlimomapprototype.di.DaggerAppComponent;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The application: builds the Dagger graph and keeps the activity the user currently sees.
 */
public class JLimoMapPrototype extends Application implements HasAndroidInjector {

    /**
     * Null until onCreate runs.
     */
    private static JLimoMapPrototype instance;
    private static Activity currentActivity;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext() already returns the app for everything later in onCreate.
        instance = this;
        Logger.setEnabled(DeviceUtils.isDebugMode(this));
        // on a device FirebaseInitProvider has done this already; Robolectric starts no providers
        FirebaseApp.initializeApp(this);
        // Must run before anything asks for androidInjector(), which returns null until then.
        DaggerAppComponent.factory().create(this).inject(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { currentActivity = activity; }
            @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) {
                // The check matters on a switch from A to B: B starts and resumes before A stops,
                // so clearing without it would wipe B.
                if (currentActivity == activity) currentActivity = null;
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    public static Context getContext() {
        return instance;
    }

    /** The started activity in front, or null when none is. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
