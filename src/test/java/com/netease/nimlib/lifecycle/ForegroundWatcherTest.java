/*
 * Starts the SDK and checks the foreground and background callbacks of the listener passed in
 * below. Activities are built, resumed and paused with Robolectric while the main looper's clock
 * moves on one second at a time. A pause followed by another activity resuming within that second
 * yields only a foreground report. A pause with nothing resuming yields a background report once
 * the second has passed.
 */
package com.netease.nimlib.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** N15: the SDK start watches the app's activities and reports foreground and (after a short pause) background. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundWatcherTest {

    @Test
    public void initReportsForegroundAndDelayedBackground() throws Exception {
        // The static instance is cleared by reflection before initSDK, so the watcher the SDK
        // start uses is not one left behind by an earlier application.
        Field instance = AppForegroundWatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the watcher of an earlier test's application
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        NIMClient.initSDK();
        List<String> events = new ArrayList<>();
        b.a(new b.a() {
            @Override
            public void a() {
                events.add("foreground");
            }

            @Override
            public void b() {
                events.add("background");
            }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        Robolectric.buildActivity(Activity.class).setup(); // the next screen resumes within the delay
        // idleFor moves the looper clock on by a second. The background report must not appear,
        // because another activity resumed after the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("foreground"), events);
        assertFalse(b.a());

        // This time no activity resumes after the pause, so once the clock moves on, a background
        // report is expected to follow the foreground one.
        Robolectric.buildActivity(Activity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("foreground", "background"), events);
        assertTrue(b.a());
        assertFalse(RestrictionChecker.isBackgroundRestricted(RuntimeEnvironment.getApplication()));
    }
}
