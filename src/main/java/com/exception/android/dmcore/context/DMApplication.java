/*
 * Keeps process-wide state in static fields: the application context and the set of live
 * activities. onCreate sets the context and registers a lifecycle callback that maintains the
 * activities. The static helpers read this state, so they work only after onCreate has run. The
 * tracker adds an activity when it is created, removes it when it is destroyed, and remembers the
 * last resumed one until that one pauses.
 */
package com.exception.android.dmcore.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application: keeps the application context and the started activities, so that exit can
 * finish them all.
 */
public class DMApplication extends Application {

    protected static Context context;

    private static final List<Activity> activities = new ArrayList<>();

    private static Activity resumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Resets the static activity state before the tracker starts filling it.
        activities.clear();
        resumedActivity = null;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        otherInit();
    }

    /**
     * Hook for subclasses, called at the end of onCreate.
     */
    protected void otherInit() {
    }

    public static Context getContext() {
        return context;
    }

    public static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info for the app's own package is rethrown unchecked, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity in front, or the newest started one when none is resumed; null when none runs.
     */
    public static Activity getCurrentActivity() {
        if (resumedActivity != null) return resumedActivity;
        // Activities are appended in creation order, so the last element is the newest one still
        // alive; for example, with A created and then B, and B paused, B is returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every started activity; with killProcess the process ends too.
     */
    public static void exit(boolean killProcess) {
        // Iterates over a copy because finishing an activity leads to onActivityDestroyed, which
        // removes it from this same list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the pausing activity is the remembered one, so a pause of some
            // other activity cannot erase a newer resumed one.
            if (resumedActivity == activity) resumedActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
