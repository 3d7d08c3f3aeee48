/*
 * Tracks whether the app has a resumed activity and notifies registered b.a objects when that
 * changes. A resume sets the foreground flag at once and calls a() on each entry only when coming
 * from background. A pause schedules one reused Runnable 500 ms later that, unless a resume
 * cancels it, clears the flag and calls b() on each entry. register creates the single instance;
 * until then the static add, remove and query methods do nothing or return defaults.
 */
package com.netease.nimlib.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.netease.nimlib.lifecycle.b;
import com.cymenia.ConfigStrings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(14)
class AppForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts false, so the first resume counts as coming from background and calls a().
     */
    private boolean foreground = false;
    /**
     * True from a pause until the next resume; the delayed Runnable checks it so a pending
     * background report is not sent after a resume.
     */
    private boolean paused = true;
    private Handler handler = new Handler();
    /**
     * Copy-on-write lets entries be added or removed while a notification loop iterates over a
     * snapshot.
     */
    private List<b.a> listeners = new CopyOnWriteArrayList<>();
    /**
     * Created on the first pause and reused afterwards; removing it before each post keeps at most
     * one copy queued.
     */
    private Runnable pendingPause;
    private static AppForegroundWatcher instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        // Switching from activity A to B pauses A and resumes B within 500 ms, so the pending
        // background report is cancelled and no events fire.
        if (pendingPause != null) {
            handler.removeCallbacks(pendingPause);
        }

        if (wasBackground) {
            com.netease.nimlib.k.b.b.a.b(ConfigStrings.decode(""), ConfigStrings.decode(""));
            for (b.a listener : listeners) {
                try {
                    listener.a();
                } catch (Exception e) {
                    com.netease.nimlib.k.b.b.a.d(ConfigStrings.decode(""), ConfigStrings.decode(""), e);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Removing the queued copy before posting again restarts the full 500 ms delay from this
        // pause.
        if (pendingPause != null) {
            handler.removeCallbacks(pendingPause);
        } else {
            pendingPause = new Runnable() {
                @Override
                public void run() {
                    // The foreground check stops b() from being called twice for one background
                    // transition.
                    if (foreground && paused) {
                        foreground = false;
                        com.netease.nimlib.k.b.b.a.b(ConfigStrings.decode(""), ConfigStrings.decode(""));
                        for (b.a listener : listeners) {
                            try {
                                listener.b();
                            } catch (Exception e) {
                                com.netease.nimlib.k.b.b.a.d(ConfigStrings.decode(""), ConfigStrings.decode(""), e);
                            }
                        }
                    }
                }
            };
        }
        // Background is reported only if no activity resumes within the delay
        handler.postDelayed(pendingPause, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @TargetApi(14)
    public static void register(Context context) {
        // Needs an Application context and registers only once; a repeat call or a non-Application
        // context also goes to the else branch, not just an older SDK.
        if (Build.VERSION.SDK_INT >= 14 && context instanceof Application && instance == null) {
            instance = new AppForegroundWatcher();
            ((Application)context).registerActivityLifecycleCallbacks(instance);
            com.netease.nimlib.k.b.b.a.b(ConfigStrings.decode(""), ConfigStrings.decode(""));
        } else {
            com.netease.nimlib.k.b.b.a.e(ConfigStrings.decode(""), ConfigStrings.decode("") + Build.VERSION.SDK_INT);
        }
    }

    private static boolean isUninitialized() {
        return instance == null;
    }

    public static void addListener(b.a listener) {
        if (isUninitialized()) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Duplicates are ignored, so each entry is notified once per transition.
        if (instance.listeners.contains(listener)) {
            return;
        }
        instance.listeners.add(listener);
        com.netease.nimlib.k.b.b.a.b(ConfigStrings.decode(""), ConfigStrings.decode(""));
    }

    public static void removeListener(b.a listener) {
        if (isUninitialized()) {
            return;
        }
        if (listener == null) {
            return;
        }
        instance.listeners.remove(listener);
        com.netease.nimlib.k.b.b.a.b(ConfigStrings.decode(""), ConfigStrings.decode(""));
    }

    /**
     * Before register this returns false, reporting foreground; after register but before the
     * first resume it returns true.
     */
    public static boolean isBackground() {
        if (isUninitialized()) {
            return false;
        }
        return !instance.foreground;
    }
}
