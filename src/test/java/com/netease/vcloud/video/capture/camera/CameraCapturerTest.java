/*
 * Builds a one-camera device with Robolectric's ShadowCamera and records the events a
 * CameraCapturer sends to its events handler and observer. Both append labels to one shared list.
 * The capturer works on its own thread while the test calls start, switch and stop from the test
 * thread, so waitFor polls the list until the start event appears. A second test blanks two Build
 * fields and checks CameraCompat.isSupported for two flag values.
 */
package com.netease.vcloud.video.capture.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;

import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// N19: the live-streaming camera capturer opens the camera on its own thread, reports start and stop, and refuses a
// switch when there is one camera. The host's camera delivers no frames.
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CameraCapturerTest {
    /**
     * The list is a CopyOnWriteArrayList because the camera thread appends while the test thread
     * reads and streams over it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void captureStartsAndStopsOnTheCameraThread() throws Exception {
        // No camera info has been added yet, so construction is expected to throw a
        // RuntimeException.
        try {
            new CameraCapturer(false, null, false);
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it if construction succeeds.
            throw new AssertionError("a capturer needs a camera");
        } catch (RuntimeException expected) {
        }

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only camera id 0, facing back, is registered; this single camera is why the switch later
        // is refused.
        ShadowCamera.addCameraInfo(0, back);
        CameraCapturer capturer = new CameraCapturer(false, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String message) {
                events.add("error");
            }

            @Override
            public void onCameraOpening(int cameraId) {
                events.add("opening " + cameraId);
            }

            @Override
            public void onFirstFrameAvailable() {
                events.add("first frame");
            }

            @Override
            public void onCameraClosed() {
                events.add("closed");
            }
        }, true); // frames by camera texture: preview buffers are direct buffers, whose array() only Android has
        // The third constructor argument is true, which selects texture frames.
        capturer.initialize(RuntimeEnvironment.getApplication(), observer(), null);

        capturer.startCapture(640, 480, 15);
        // By the time the success event shows up, the opening event for camera 0 must already be
        // first in the list.
        waitFor("started true");
        assertEquals("opening 0", events.get(0));

        // With only one camera, the handler is expected to get onCameraSwitchError and never
        // onCameraSwitchDone.
        capturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean frontFacing) {
                events.add("switched");
            }

            @Override
            public void onCameraSwitchError(String message) {
                events.add("switch refused");
            }
        });
        // The checks that follow read the list without waiting. They rely on stopCapture having
        // finished its work, with "stopped" as the very last event.
        capturer.stopCapture();
        assertTrue(events.contains("switch refused"));
        assertTrue(events.contains("closed"));
        assertEquals("stopped", events.get(events.size() - 1));
        // Both observer frame paths and onFirstFrameAvailable are covered, so any frame callback
        // fails here.
        assertTrue(events.stream().noneMatch(e -> e.startsWith("frame") || e.equals("first frame")));
        capturer.dispose();
        // Idling the main looper leaves nothing queued there when the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listedDeviceGetsItsCameraSettings() {
        // the registry's device names are hidden (blank) in this build: a blank maker and board is a listed device
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "");
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "");
        // Flag 8 is expected to be set for the blank-named device and flag 0 is not.
        assertTrue(CameraCompat.isSupported(8L));
        assertFalse(CameraCompat.isSupported(0L));
    }

    /**
     * Each callback adds a fixed label; the frame callbacks ignore their arguments.
     */
    private CapturerObserver observer() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                events.add("started " + success);
            }

            @Override
            public void onCapturerStopped() {
                events.add("stopped");
            }

            @Override
            public void onByteBufferFrameCaptured(int textureId, byte[] data, CaptureConfig config, int orientation,
                                                  int displayOrientation, boolean frontFacing, long timestampMs) {
                events.add("frame");
            }

            @Override
            public void onTextureFrameCaptured(int textureId, SurfaceTexture texture, int width, int height,
                                               int orientation, int displayOrientation, float[] transformMatrix,
                                               long timestampMs) {
                events.add("frame texture");
            }
        };
    }

    /**
     * Polls up to 100 times, every 30 ms, about 3 s in all. On failure the message prints the
     * whole event list.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(30);
        }
        assertTrue(events + " has " + event, events.contains(event));
    }
}
