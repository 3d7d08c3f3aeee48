/*
 * Wraps a Camera2 or Camera1 capturer as its delegate, forwards camera calls to it, and replaces
 * it when it fails. The delegate reports through eventListener. An error or freeze gets one retry
 * on the same API; after that, Camera2 falls back to Camera1 and Camera1 reports the error.
 * Timeouts, retries and restarts run on a main-looper handler. restartWithType stops and rebuilds
 * the delegate, re-initializes it with the saved context, then posts restartTask to start capture
 * again. initialized and capturing guard initialize and startCapture against repeat calls.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.ConfigRegistry;
import com.netease.nrtc.config.ReportManager;
import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.atomic.AtomicBoolean;

public class FallbackCameraCapturer extends CapturerBase {

    private Context context;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;

    /**
     * Each forwarding method checks it for null and returns -1, false or null when it is absent.
     */
    private CameraVideoCapturer delegate;
    private IVideoCapturer.Type currentType;
    private boolean lowPerformance;

    /**
     * If onCapturerStarted has not arrived this long after startCapture, startTimeoutTask reports
     * an error.
     */
    private static final int START_TIMEOUT_MS = 4000;
    private static final int RETRY_DELAY_MS = 500;
    private static final int RESTART_DELAY_MS = 1000;
    /**
     * Allows one retry on the same API. The budget is set back to one after a Camera2 to Camera1
     * switch, so Camera1 also gets one retry.
     */
    private static final int MAX_RETRIES = 1;

    /**
     * initialized gates initialize and startCapture. capturing blocks a second start while one is
     * pending or running.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();
    private final AtomicBoolean capturing = new AtomicBoolean();

    /**
     * Last requested size and rate, replayed by restartTask. restartWithType overwrites them from
     * the delegate's current format.
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFps;

    private int retriesLeft;
    private Handler mainHandler;
    /**
     * Only reports through errorListener; it does not stop or restart the delegate.
     */
    private final Runnable startTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("")
                    + currentType);
            if (errorListener != null) {
                errorListener.onError(ConfigStrings.getString(""));
            }
        }
    };

    /**
     * Camera type the next retryTask switches to. The error handler writes it just before posting
     * the task.
     */
    private IVideoCapturer.Type nextType;
    private CaptureFormat currentConfig;
    /**
     * Passes the current lowPerformance field, which the LOW_PERFORMANCE branch sets to true
     * before posting.
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            restartWithType(currentType, nextType, lowPerformance);
        }
    };

    private final Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            startCapture(captureWidth, captureHeight, captureFps);
        }
    };

    /**
     * Receives delegate events. It is installed in initialize only when the delegate implements
     * CapturerControl.
     */
    CaptureEventListener eventListener = new CaptureEventListener() {
        @Override
        public void onCapturerStarted() {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + currentType
                    + ConfigStrings.getString("") + lowPerformance);
            capturing.set(true);
            // The start succeeded, so the pending timeout and any queued restart are dropped.
            mainHandler.removeCallbacks(startTimeoutTask);
            mainHandler.removeCallbacks(restartTask);
        }

        @Override
        public void onCapturerError(CaptureErrorType type, String msg) {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + type + ConfigStrings.getString("") + msg);
            // Both flags are cleared here so that the later restartWithType can get past the guard
            // in initialize.
            initialized.set(false);
            capturing.set(false);
            mainHandler.removeCallbacks(startTimeoutTask);
            mainHandler.removeCallbacks(restartTask);
            // Example with a Camera2 delegate: the first ERROR retries Camera2 after 500 ms, and a
            // second ERROR switches to Camera1 with one retry. On Camera1 the next error retries
            // once more, and the one after that reaches errorListener.
            switch (type) {
                case FREEZE:
                case ERROR:
                    if (retriesLeft > 0) {
                        retriesLeft--;
                        nextType = currentType;
                        mainHandler.postDelayed(retryTask, RETRY_DELAY_MS);
                    } else {
                        // Out of retries: fall back from Camera2 to Camera1, otherwise report the error.
                        if (currentType == IVideoCapturer.Type.CAMERA2) {
                            nextType = IVideoCapturer.Type.CAMERA1;
                            mainHandler.postDelayed(retryTask, RETRY_DELAY_MS);
                            retriesLeft = 1;
                        } else {
                            initialized.set(false);
                            capturing.set(false);
                            if (errorListener != null) {
                                errorListener.onError(msg);
                            }
                            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
                        }
                    }
                    break;
                // Skips the retry budget and goes straight to Camera1.
                case NO_CAMERA2:
                    nextType = IVideoCapturer.Type.CAMERA1;
                    mainHandler.postDelayed(retryTask, RETRY_DELAY_MS);
                    break;
                // Restarts the same API once in low-performance mode. Any later LOW_PERFORMANCE
                // event is ignored because the flag is already set.
                case LOW_PERFORMANCE:
                    if (!lowPerformance) {
                        lowPerformance = true;
                        nextType = currentType;
                        mainHandler.postDelayed(retryTask, RETRY_DELAY_MS);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks Camera2 when isCamera2Supported allows it, otherwise Camera1, and starts with the full
     * retry budget.
     */
    public FallbackCameraCapturer(boolean mirror, boolean lowPerformance) {
        super(mirror, lowPerformance);
        if (isCamera2Supported()) {
            delegate = new Camera2Capturer(mirror, lowPerformance);
            currentType = delegate.getType();
            this.lowPerformance = lowPerformance;
        } else {
            delegate = new Camera1Capturer(mirror, lowPerformance);
            currentType = delegate.getType();
            this.lowPerformance = lowPerformance;
        }
        retriesLeft = MAX_RETRIES;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The requested type is honoured only for CAMERA2 on a supported device. Every other case,
     * including CAMERA1, yields Camera1.
     */
    public FallbackCameraCapturer(boolean mirror, IVideoCapturer.Type type, boolean lowPerformance) {
        super(mirror, lowPerformance);
        if (isCamera2Supported() && type == IVideoCapturer.Type.CAMERA2) {
            delegate = new Camera2Capturer(mirror, lowPerformance);
            currentType = delegate.getType();
            this.lowPerformance = lowPerformance;
        } else {
            delegate = new Camera1Capturer(mirror, lowPerformance);
            currentType = delegate.getType();
            this.lowPerformance = lowPerformance;
        }
        retriesLeft = MAX_RETRIES;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Camera2 needs API 21 and must not be switched off by the config flag.
    private boolean isCamera2Supported() {
        boolean supported = true;
        // When the flag key is set, a true value forces Camera1 even on API 21 and above. Without
        // the key, only the API level counts.
        if (ReportManager.isEnabled(ConfigRegistry.mirrorEnabled)) {
            return !ReportManager.getBoolean(ConfigRegistry.mirrorEnabled, false) && Build.VERSION.SDK_INT >= 21;
        }
        if (Build.VERSION.SDK_INT < 21) {
            supported = false;
        }
        return supported;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Stored even without a delegate, so a later restart uses the new size.
        captureWidth = width;
        captureHeight = height;
        captureFps = framerate;
        if (delegate != null) {
            delegate.changeCaptureFormat(width, height, framerate);
        }
    }

    @Override
    public void dispose() {
        if (delegate != null) {
            delegate.dispose();
        }
    }

    /**
     * Refreshes the cached format from the delegate. When there is no delegate, it returns the
     * last cached format.
     */
    @Override
    public Object getCurrentConfig() {
        if (delegate != null) {
            currentConfig = (CaptureFormat) delegate.getCurrentConfig();
        }
        return currentConfig;
    }

    @Override
    public int getCurrentZoom() {
        return delegate != null ? delegate.getCurrentZoom() : -1;
    }

    @Override
    public int getMaxZoom() {
        return delegate != null ? delegate.getMaxZoom() : -1;
    }

    @Override
    public String getName() {
        return delegate != null ? delegate.getName() + ConfigStrings.getString(lowPerformance ? "" : "") : null;
    }

    @Override
    public IVideoCapturer.Type getType() {
        return delegate != null ? delegate.getType() : null;
    }

    @Override
    public boolean hasMultipleCameras() {
        return delegate != null ? delegate.hasMultipleCameras() : false;
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        // A null context is rejected before the initialized flag is touched, so a later call with
        // a valid context still works.
        if (context == null) {
            throw new RuntimeException(ConfigStrings.getString(""));
        } else if (this.initialized.getAndSet(true)) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
        } else {
            // Kept so restartWithType can initialize a replacement delegate with the same context,
            // helper and observer.
            this.context = context;
            this.surfaceTextureHelper = surfaceTextureHelper;
            this.capturerObserver = capturerObserver;
            if (delegate != null) {
                delegate.initialize(context, surfaceTextureHelper, capturerObserver);
                if ((delegate instanceof CapturerControl) && eventListener != null) {
                    ((CapturerControl) delegate).setEventListener(eventListener);
                }
                if (delegate instanceof CapturerBase) {
                    // Listeners are passed on only when at least one of them is set.
                    if (!(errorListener == null && statusListener == null)) {
                        ((CapturerBase) delegate).setListeners(errorListener, statusListener);
                    }
                }
            }
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    @Override
    public int setFlash(boolean flash) {
        return delegate != null ? delegate.setFlash(flash) : -1;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (delegate != null) {
            delegate.setFocusAreas(x, y);
        }
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (delegate != null) {
            delegate.setMeteringAreas(x, y);
        }
    }

    @Override
    public void setZoom(int ratio) {
        if (delegate != null) {
            delegate.setZoom(ratio);
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (initialized.get()) {
            // getAndSet claims the capture slot. A second call before a stop or error only logs a
            // warning.
            if (!capturing.getAndSet(true)) {
                // The timeout is armed before the delegate starts, so a start that never reports
                // back is still caught.
                mainHandler.postDelayed(startTimeoutTask, START_TIMEOUT_MS);
                captureWidth = width;
                captureHeight = height;
                captureFps = framerate;
                if (delegate != null) {
                    delegate.startCapture(width, height, framerate);
                    // Caches the format the delegate chose, which getCurrentConfig and
                    // restartWithType fall back on.
                    currentConfig = (CaptureFormat) delegate.getCurrentConfig();
                }
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            } else {
                Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        } else {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    /**
     * Cancels the pending timeout and restart before stopping. It also clears both flags, so
     * capture can start again only after another initialize.
     */
    @Override
    public void stopCapture() throws InterruptedException {
        mainHandler.removeCallbacks(startTimeoutTask);
        mainHandler.removeCallbacks(restartTask);
        if (delegate != null) {
            delegate.stopCapture();
        }
        initialized.set(false);
        capturing.set(false);
    }

    @Override
    public int switchCamera() {
        return delegate != null ? delegate.switchCamera() : -1;
    }

    /**
     * Example: after a Camera2 failure with format 1280x720 and max rate 30000, capture restarts
     * on Camera1 at 1280, 720 and 30 fps. This happens one second after the new delegate is
     * initialized.
     */
    private void restartWithType(IVideoCapturer.Type oldType, IVideoCapturer.Type targetType, boolean lowperf) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + oldType + ConfigStrings.getString("") + targetType);
        if (delegate != null) {
            try {
                // The format is read before stopping, because the delegate is dropped right after.
                currentConfig = (CaptureFormat) delegate.getCurrentConfig();
                delegate.stopCapture();
                delegate = null;
                this.initialized.set(false);
                this.capturing.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (currentConfig != null) {
            captureWidth = currentConfig.width;
            captureHeight = currentConfig.height;
            // The range is stored scaled by 1000, so 30000 becomes 30 fps for startCapture.
            captureFps = currentConfig.fpsRange.maxFps / 1000;
        }

        switch (targetType) {
            case CAMERA1:
                // Uses the field rather than lowperf; the LOW_PERFORMANCE branch has already set
                // the field to true before posting.
                delegate = new Camera1Capturer(mirror, FallbackCameraCapturer.this.lowPerformance);
                break;
            case CAMERA2:
                delegate = new Camera2Capturer(mirror, FallbackCameraCapturer.this.lowPerformance);
                break;
            default:
                delegate = new Camera1Capturer(mirror, FallbackCameraCapturer.this.lowPerformance);
                break;
        }
        // Re-runs setup with the saved context. It only proceeds because initialized was cleared
        // by onCapturerError or by the stop above.
        initialize(context, surfaceTextureHelper, capturerObserver);
        // Any older restart is removed, so only one delayed startCapture is queued.
        mainHandler.removeCallbacks(restartTask);
        mainHandler.postDelayed(restartTask, RESTART_DELAY_MS);
        // The error handler reads currentType for its next retry decision, so it must name the new
        // delegate's API.
        currentType = targetType;
        this.lowPerformance = lowperf;
    }
}
