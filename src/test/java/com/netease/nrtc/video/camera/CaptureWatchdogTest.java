package com.netease.nrtc.video.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nrtc.video.capture.CapturerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// N18: the camera watchdog checks every 2 s and reports a camera error once no frame arrived for 4 s.
@RunWith(RobolectricTestRunner.class)
public class CaptureWatchdogTest {

    @Test
    public void stalledCaptureIsReportedAfterFourSeconds() {
        List<String> errors = new ArrayList<>();
        CaptureWatchdog watchdog = new CaptureWatchdog(new CapturerBase.ErrorCallback() {
            @Override
            public void onCameraError(String error) {
                errors.add("error");
            }

            @Override
            public void onCameraDisconnected(String result) {
            }

            @Override
            public void onCameraOpening(String camera) {
            }

            @Override
            public void onFirstFrameAvailable() {
            }

            @Override
            public void onCameraClosed() {
            }
        });
        // frames keep it quiet
        for (int i = 0; i < 3; i++) {
            watchdog.onFrame();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }
        assertEquals(0, errors.size());
        // one silent period is not enough, the second one is
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, errors.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, errors.size());
        // after reporting it stops checking
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(1, errors.size());
        watchdog.stop();
    }
}
