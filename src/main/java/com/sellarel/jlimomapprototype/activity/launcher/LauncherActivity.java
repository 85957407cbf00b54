/*
 * Works through a queue of LauncherTask objects, filled in onCreate with a single UpdateCarClass
 * task, and opens ReservationActivity once the queue is empty. Each task runs on RxJava's io
 * scheduler and reports through its listener; both outcomes are posted back to the main thread, so
 * the task list and the views are only touched there.
 */
package com.sellarel.jlimomapprototype.activity.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.LauncherTask;
import com.sellarel.jlimomapprototype.activity.launcher.tasks.UpdateCarClass;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's first screen: runs the launcher tasks one after another, each off the main thread;
 * then opens the main screen. A failed task shows its message and the launch stops there.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Consumed from the front; a task is removed before it runs, and runNextTask is called again
     * only after a success.
     */
    private final List<LauncherTask> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        tasks.add(new UpdateCarClass(getApplicationContext()));
        runNextTask();
    }

    private void runNextTask() {
        if (tasks.isEmpty()) {
            findViewById(R.id.launcher_progress).setVisibility(View.GONE);
            startActivity(new Intent(this, ReservationActivity.class));
            // finish removes the launcher so back from the main screen does not return to it.
            finish();
            return;
        }
        LauncherTask task = tasks.remove(0);
        task.setLauncherTaskListener(new LauncherTask.LauncherTaskListener() {
            @Override
            public void onSuccess(Object result) {
                // The listener can be called on the io thread, so the next step is posted to the
                // main thread before it touches the list or views.
                AndroidSchedulers.mainThread().scheduleDirect(() -> runNextTask());
            }

            @Override
            public void onFail(String message) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> showFailure(message));
            }
        });
        // The task must call onSuccess or onFail, or the launch stays on the progress screen.
        Schedulers.io().scheduleDirect(task::execute);
    }

    private void showFailure(String message) {
        findViewById(R.id.launcher_progress).setVisibility(View.GONE);
        // A failure arriving after the activity began finishing is not shown; the progress bar is
        // hidden either way.
        if (!isFinishing()) {
            new MessageDialog(this, false).show(getString(R.string.app_name), message);
        }
    }
}
