/*
 * Writes a tiny Y4M file holding one 2x2 frame and runs a FileVideoCapturer on a
 * SurfaceTextureHelper. An observer counts each frame it delivers. Time moves only when the test
 * idles the helper's looper, so every frame, and the gap between stop and restart, comes from
 * idleFor and idle calls, not from the wall clock.
 */
package com.netease.nrtc.video.capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

// A file capturer started again after a pause goes on at its frame rate, without catching up the pause.
@RunWith(RobolectricTestRunner.class)
public class FileVideoCapturerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void restartAfterPauseSendsNoBurst() throws Exception {
        File file = tmp.newFile("clip.y4m");
        // The header sets width 2, height 2 and 4:2:0 chroma, so the frame body is 4 luma bytes
        // plus two 1x1 chroma planes, 6 bytes in all, written as six NUL chars. ISO-8859-1 keeps
        // each char to one byte.
        Files.write(file.toPath(), "YUV4MPEG2 W2 H2 C420\nFRAME\n\0\0\0\0\0\0".getBytes(StandardCharsets.ISO_8859_1));
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("file");
        // The helper's looper is the clock the test moves, so its shadow is taken before capture
        // starts.
        ShadowLooper looper = shadowOf(helper.getHandler().getLooper());
        AtomicInteger frames = new AtomicInteger();
        FileVideoCapturer capturer = new FileVideoCapturer(file.getPath());
        capturer.initialize(null, helper, new IVideoCapturer.VideoCapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame, int frameRate, boolean frontFacing) {
                frames.incrementAndGet();
            }
        });
        capturer.startCapture(2, 2, 10);
        looper.idleFor(Duration.ofMillis(950));
        // At 10 fps frames come 100 ms apart: one at 0 ms, then 100 ms up to 900 ms, which is 10
        // frames within 950 ms.
        assertEquals(10, frames.get());
        capturer.stopCapture();
        // Ten seconds pass while the capturer is stopped, which is the pause the restart must not
        // make up.
        looper.idleFor(Duration.ofSeconds(10));

        capturer.startCapture(2, 2, 10);
        looper.idle();
        // Only one new frame comes at restart. Catching up 10 s at 10 fps would deliver about 100
        // frames at once here.
        assertEquals(11, frames.get());
        capturer.dispose();
        helper.dispose();
    }
}
