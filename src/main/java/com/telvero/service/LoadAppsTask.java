/*
 * Collects installed apps on a background thread and reports them through one callback. start
 * builds a Task from the TaskMessage and runs it. doInBackground walks the installed list and
 * turns each kept ApplicationInfo into an AppInfo. onProgressUpdate and onPostExecute then pass
 * progress and the result to the callback on the main thread, each tagged with the message's type.
 * The message decides whether system apps are kept, and cancel acts only on the most recent Task.
 */
package com.telvero.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Pair;

import com.telvero.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps in the background and hands them to the callback on the main thread;
 * progress is (apps done, apps in all).
 */
public class LoadAppsTask {
    private final Context mContext;
    private final AsyncTaskCallback<Pair<Integer, Integer>, List<AppInfo>> mCallback;
    private Task mTask;

    public LoadAppsTask(Context context, AsyncTaskCallback<Pair<Integer, Integer>, List<AppInfo>> callback) {
        // Keeping the application context means a running task holds no activity alive.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    public void start(TaskMessage message) {
        // A second start replaces mTask without cancelling the earlier Task, which runs on and can
        // no longer be reached by cancel.
        mTask = new Task(message);
        mTask.execute();
    }

    public void cancel(boolean mayInterruptIfRunning) {
        // Before start there is no task, so cancel does nothing.
        if (mTask != null) {
            mTask.cancel(mayInterruptIfRunning);
        }
    }

    private class Task extends AsyncTask<Void, Pair<Integer, Integer>, List<AppInfo>> {
        private final TaskMessage message;
        /**
         * Set on the background thread and read in onPostExecute; AsyncTask makes work done in
         * doInBackground visible to onPostExecute.
         */
        private Throwable error;

        Task(TaskMessage message) {
            this.message = message;
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            List<AppInfo> apps = new ArrayList<>();
            try {
                PackageManager pm = mContext.getPackageManager();
                List<ApplicationInfo> installed = PlatformUtils.getInstalledPackages(mContext, 0);
                // Checking isCancelled on each pass stops the walk early; a cancelled AsyncTask
                // then calls onCancelled instead of onPostExecute, so the callback hears of
                // neither success nor failure.
                for (int i = 0; i < installed.size() && !isCancelled(); i++) {
                    ApplicationInfo info = installed.get(i);
                    boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (!system || message.includeSystemApps) {
                        AppInfo app = new AppInfo();
                        app.packageName = info.packageName;
                        app.appName = String.valueOf(pm.getApplicationLabel(info));
                        apps.add(app);
                    }
                    // Progress counts every app looked at, skipped system apps included, so three
                    // installed apps report (1, 3), (2, 3), (3, 3).
                    publishProgress(new Pair<>(i + 1, installed.size()));
                }
            } catch (RuntimeException e) {
                // Apps gathered before the failure are not delivered, since onPostExecute passes
                // only the error once one is set.
                error = e;
            }
            return apps;
        }

        @Override
        protected void onProgressUpdate(Pair<Integer, Integer>... values) {
            mCallback.onTaskProgress(message.type, values[0]);
        }

        @Override
        protected void onPostExecute(List<AppInfo> apps) {
            if (error != null) {
                mCallback.onTaskFailure(message.type, error);
            } else {
                mCallback.onTaskSuccess(message.type, apps);
            }
        }
    }
}
