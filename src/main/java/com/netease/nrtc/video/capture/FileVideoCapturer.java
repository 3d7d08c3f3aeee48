/*
 * Replays frames from a Y4M file as a capture source: a self-rescheduling Runnable on a Handler
 * bound to the SurfaceTextureHelper's looper reads one frame per tick, passes it to the observer
 * with the configured rate, then releases it. The constructor opens the reader, and initialize
 * sets the observer and handler and reopens the reader if dispose closed it. startCapture posts
 * the first tick only once initialize has created the handler. stopCapture removes pending ticks,
 * and dispose also closes the reader.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoReaderY4M;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.yunxin.base.trace.Trace;

import java.io.IOException;

public class FileVideoCapturer extends IVideoCapturer {

    private static final String TAG = ConfigStrings.getString("");

    private final String inputFile;
    /**
     * Opened by the constructor, nulled by dispose and reopened by initialize; tick does nothing
     * while it is null.
     */
    private VideoReader videoReader;
    private IVideoCapturer.VideoCapturerObserver observer;
    /**
     * Volatile because the tick task reads it on the looper thread while dispose may clear it from
     * another thread.
     */
    private volatile Handler mHandler;
    private int mFrameRate = 15;

    private volatile boolean isRunning = false;
    /**
     * The default 66 ms is 1000 / 15 in integer division, matching the default mFrameRate;
     * startCapture recomputes it.
     */
    private int delayTime = 66;
    /**
     * Zero means no tick has been scheduled yet, so the first tick after startCapture applies no
     * lateness correction.
     */
    private long nextFrameTime;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Re-checked on every run so a tick already dequeued when stopCapture runs neither
            // reads a frame nor reposts itself.
            if (FileVideoCapturer.this.isRunning) {
                FileVideoCapturer.this.tick();

                if (FileVideoCapturer.this.mHandler != null) {
                    long now = SystemClock.uptimeMillis();

                    // Schedule the next frame, compensating for how late this one ran.
                    long offset = 0;
                    if (FileVideoCapturer.this.nextFrameTime > 0) {
                        // Lateness against the planned time: with delayTime 66, planned 1066 and
                        // actual run at 1070, offset is 4 and the next tick is set for 1070 + 66 -
                        // 4 = 1132, keeping the 66 ms grid.
                        offset = Math.max(now - FileVideoCapturer.this.nextFrameTime, 0);
                    }

                    FileVideoCapturer.this.nextFrameTime = now + FileVideoCapturer.this.delayTime - offset;
                    FileVideoCapturer.this.mHandler.postAtTime(FileVideoCapturer.this.tickTask, FileVideoCapturer.this.nextFrameTime);
                }
            }
        }
    };


    public FileVideoCapturer(String inputFile) throws IOException {
        this.inputFile = inputFile;
        videoReader = create(inputFile);
    }

    private VideoReaderY4M create(String inputFile) throws IOException {
        try {
            return new VideoReaderY4M(inputFile);
        } catch (IOException err) {
            Trace.e(TAG, ConfigStrings.getString("") + inputFile);
            throw err;
        }
    }

    private void tick() {
        VideoFrame frame;
        // Read once into a local so the null check and the read use the same reader.
        VideoReader videoReader = this.videoReader;
        if (videoReader == null)
            return;

        try {
            frame = videoReader.getNextFrame();
        } catch (Exception e) {
            // A failed read skips delivery, but the task still reposts itself, so the next tick
            // tries again.
            Trace.e(TAG, ConfigStrings.getString("") + e);
            return;
        }

        if (observer != null) {
            observer.onFrameCaptured(frame, mFrameRate, false);
        }

        // Released as soon as the observer returns, because this method created and owns the
        // frame.
        frame.release();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(tickTask);
            mHandler = null;
        }
        if (videoReader != null) {
            videoReader.close();
            videoReader = null;
        }
    }

    @Override
    public Type getType() {
        return Type.FILE;
    }

    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, VideoCapturerObserver capturerObserver) {
        observer = capturerObserver;
        if (mHandler == null) {
            mHandler = new Handler(surfaceTextureHelper.getHandler().getLooper());
        }
        // An open failure here is only printed; the reader stays null and ticks deliver nothing.
        if (videoReader == null) {
            try {
                videoReader = create(inputFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (isRunning) {
            Trace.w(TAG, ConfigStrings.getString(""));
            return;
        }
        isRunning = true;
        mFrameRate = framerate;
        // Integer division: a rate of 30 gives 33 ms, and 15 gives 66 ms.
        delayTime = 1000 / framerate;
        // Reset so the first tick after a restart is not compared against the schedule from the
        // previous run.
        nextFrameTime = 0;
        if (mHandler != null) {
            mHandler.post(tickTask);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (!isRunning) {
            Trace.w(TAG, ConfigStrings.getString(""));
            return;
        }
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(tickTask);
        }
    }

}
