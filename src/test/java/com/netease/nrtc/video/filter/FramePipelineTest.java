/*
 * Sends one 640x480 I420 frame tagged with rotation 90 through a FramePipeline with a single
 * CropStage. An overridden processFrame records the frame it receives. The stages run on the
 * pipeline's own thread, so the test waits on a latch before checking the output. It then polls
 * the context's pending-frame count down to zero before releasing the pipeline.
 */
package com.netease.nrtc.video.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.manager.VideoFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// N18: the frame pipeline runs its stages on its own thread; the crop stage crops and scales a captured frame to the
// target format and turns it by the capture rotation before it reaches the pipeline's output.
@RunWith(RobolectricTestRunner.class)
public class FramePipelineTest {

    @Test
    public void cropStageScalesAndRotatesTheCapturedFrame() throws Exception {
        List<String> out = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        FramePipeline pipeline = new FramePipeline() {
            @Override
            public void processFrame(FrameContext context, VideoFrame frame) {
                // The record is width x height @ rotation, so one string checks both the new size
                // and whether the rotation was applied.
                out.add(frame.getBuffer().getWidth() + "x" + frame.getBuffer().getHeight() + "@" + frame.getRotation());
                done.countDown();
            }
        };
        // The stage's callback does nothing; the test looks only at what reaches processFrame.
        pipeline.addStage(new CropStage((stage, context, buffer, rotation) -> {
        }));
        FrameContext context = new FrameContext();
        context.setTargetFormat(new VideoFormat(320, 240, 15));
        context.setCaptureRotation(90);

        VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(640, 480), 90, 1000L);
        pipeline.process(context, frame, () -> out.add("dropped"));
        frame.release();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Target 320x240 turned by 90 gives 240x320, and the reported rotation is 0 since the turn
        // is now in the pixels. The list holds no "dropped" entry, so the drop callback never ran.
        assertEquals(List.of("240x320@0"), out);
        // The pending count can still be falling after the latch opens, so it is polled up to 50
        // times, every 20 ms, about 1 s in all.
        for (int i = 0; i < 50 && context.getPendingFrames() != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, context.getPendingFrames());
        pipeline.releaseAsync();
    }
}
