package com.mivomex.base.mvp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live screens, fed by their lifecycle ({@link #CALLBACKS}, which the Application
 * registers, so every screen of the app is in it): a screen joins when it is created and leaves
 * when it is destroyed. The last one in is the current screen.
 */
public class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<>();

    public static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    static void add(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The live screens, oldest first (a copy, so callers may finish them while iterating).
     */
    public static List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * The screen on top of the stack, or null when none is alive.
     */
    public static Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every live screen; each leaves the stack when it is destroyed.
     */
    public static void finishAll() {
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live screen and empties the stack at once (app exit).
     */
    public static void clear() {
        finishAll();
        activities.clear();
    }
}
