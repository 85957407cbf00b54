package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;

/**
 * One step of the launch. The launcher sets the listener and runs execute() off the main thread;
 * the task tells the listener how it ended.
 */
public abstract class LauncherTask {

    public interface LauncherTaskListener {
        void onSuccess(Object result);

        void onFail(String message);
    }

    private final Context context;
    private LauncherTaskListener launcherTaskListener;

    public LauncherTask(Context ctx) {
        this.context = ctx;
    }

    public Context getContext() {
        return context;
    }

    public LauncherTaskListener getLauncherTaskListener() {
        return launcherTaskListener;
    }

    public void setLauncherTaskListener(LauncherTaskListener listener) {
        this.launcherTaskListener = listener;
    }

    /**
     * This runs on a background thread. It must call onSuccess or onFail exactly once, or the
     * launch never moves on.
     */
    public abstract void execute();
}
