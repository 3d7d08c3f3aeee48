/*
 * Watches a capture session for stalled frame delivery, using a handler on the thread that builds
 * the watchdog. The constructor schedules a repeating check. onFrame, called on that same thread
 * for each frame, bumps a counter that the check reads and resets every period. stop cancels the
 * pending check.
 */
package com.netease.nrtc.video.camera;

import android.os.Handler;
import android.os.Looper;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.yunxin.base.trace.Trace;

class CaptureWatchdog {
    private final CapturerBase.ErrorCallback errorCallback;
    private int frameCount;
    private int stallCount;
    private int tickCount;
    private Handler handler;
    // Runs every 2 s; reports an error once no frame arrived for 4 s.
    private final Runnable watchdogTask = new Runnable() {
        public void run() {
            // The post-increment makes the very first tick log, then every 30th tick, about once
            // per 60 s.
            if (CaptureWatchdog.this.tickCount++ % 30 == 0) {
                // frameCount covers one 2000 ms window, so 50 frames give round(50 * 1000 / 2000)
                // = 25 fps.
                int fps = Math.round((float)CaptureWatchdog.this.frameCount * 1000.0F / 2000.0F);
                Trace.i(ConfigStrings.decode(""), ConfigStrings.decode("") + fps + ConfigStrings.decode(""));
            }

            if (CaptureWatchdog.this.frameCount == 0) {
                ++CaptureWatchdog.this.stallCount;
                // Two empty windows in a row reach 4000, and returning here without reposting ends
                // the checks after a single error report. With no callback, the task keeps
                // counting and rescheduling instead.
                if (CaptureWatchdog.this.stallCount * 2000 >= 4000 && CaptureWatchdog.this.errorCallback != null) {
                    Trace.e(ConfigStrings.decode(""), ConfigStrings.decode(""));
                    CaptureWatchdog.this.errorCallback.onCameraError(ConfigStrings.decode(""));
                    return;
                }
            } else {
                // Any frame in a window resets the stall streak, so the error needs consecutive
                // empty windows.
                CaptureWatchdog.this.stallCount = 0;
            }

            CaptureWatchdog.this.frameCount = 0;
            CaptureWatchdog.this.handler.postDelayed(this, 2000L);
        }
    };

    CaptureWatchdog(CapturerBase.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        this.frameCount = 0;
        this.stallCount = 0;
        this.tickCount = 0;
        // Bound to the calling thread's looper, so the constructor must run on a looper thread,
        // and every check runs there.
        this.handler = new Handler(Looper.myLooper());
        this.handler.postDelayed(this.watchdogTask, 2000L);
    }

    private void assertHandlerThread() {
        // Keeping onFrame on the handler thread means frameCount is only read and written on one
        // thread, with no locking.
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new IllegalStateException(ConfigStrings.decode(""));
        }
    }

    void onFrame() {
        this.assertHandlerThread();
        ++this.frameCount;
    }

    public void stop() {
        // Nothing restarts the checks after this; a new watchdog must be built.
        this.handler.removeCallbacks(this.watchdogTask);
    }
}
