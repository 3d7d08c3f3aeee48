/*
 * Drives an Android Camera1 device for video capture. Public calls check state and post work onto
 * the surface-texture helper's thread, where the camera is opened, configured, switched and
 * released. Frames arrive either as OES textures from the surface texture (texture mode) or as
 * NV21 byte arrays through three recycled callback buffers. Each frame is wrapped as a VideoFrame
 * with the sensor orientation, timestamped, reported to the profiler and watchdog, and handed to
 * the capturer observer. The capturing flag gates posting and frame handling. startCapture
 * requires a prior initialize, stopCapture waits for release on the camera thread, and the monitor
 * state decides whether errors are reported and whether a lost camera is reopened.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.monitor.NetworkMonitor;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.nrtc.video.channel.VideoChannel.VideoChannelType;
import com.netease.nrtc.video.frame.JavaNV21Buffer;
import com.netease.nrtc.video.frame.TextureFrameBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Camera1Capturer extends CapturerBase implements CapturerBase.CapturerControl {

    /**
     * Set by startCapture and cleared by stopCamera(true) or by a failed start. postDelayed
     * refuses to queue work while it is false, and both frame callbacks drop frames while it is
     * false.
     */
    private final AtomicBoolean capturing = new AtomicBoolean();

    /**
     * Guards the restarting flag so that at most one camera switch is queued at a time.
     */
    private final Object switchLock;
    /**
     * Keeps cameraId stable between switchCameraId advancing it and openCamera opening it and
     * reading its info.
     */
    private final Object cameraIdLock;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;
    private Camera camera;
    private final Camera.ErrorCallback errorCallback;
    /**
     * Consecutive Camera.open failures. startOpen and the monitor restart reset it to 0, and the
     * third failure is rethrown instead of retried.
     */
    private int openRetryCount;
    /**
     * Format last applied by configureFormat. Null means the preview has not been configured since
     * the camera opened, so configureFormat skips stopping a preview; stopCamera sets it back to
     * null.
     */
    private CaptureFormat captureFormat;
    /**
     * width, height and framerate hold the last request passed to configureFormat and are reused
     * when switching or restarting the camera.
     */
    private int width;
    private int height;
    /**
     * Reset by every openCamera so that onFirstFrame fires once per opened camera.
     */
    private boolean firstFrameReported;
    private int framerate;
    private int cameraId;
    private Camera.CameraInfo cameraInfo;
    private FocusController focusController;
    private int currentZoom = 0;
    private int maxZoom = 0;
    private boolean flashSupported = false;
    /**
     * True from a switchCamera call until completeSwitch runs or the post fails; a second switch
     * during that window is rejected.
     */
    private volatile boolean restarting;
    private volatile boolean initialized;
    /**
     * Set by onCameraError for some error codes and consumed by the monitor listener, which then
     * reopens the camera.
     */
    private AtomicBoolean reopenPending;
    /**
     * Last state reported by the monitor. Camera errors reach the capture listener only while this
     * is true.
     */
    private AtomicBoolean systemAvailable;
    private CaptureEventListener captureEventListener;
    /**
     * Maps each byte array given to the camera to the ByteBuffer it came from. Arrays use identity
     * equality, so onPreviewFrame can reject arrays from an earlier buffer set after the map is
     * cleared.
     */
    private HashMap<byte[], ByteBuffer> previewBuffers = new HashMap<>();
    private CaptureWatchdog watchdog;
    private NetworkMonitor.StateObserver monitorListener;

    public Camera1Capturer(boolean useTextureMode, boolean enableHighPerformance) {
        super(useTextureMode, enableHighPerformance);
        switchLock = new Object();
        cameraIdLock = new Object();
        reopenPending = new AtomicBoolean(false);
        systemAvailable = new AtomicBoolean(false);
        // One callback instance is kept so every openCamera installs the same handler.
        errorCallback = (error, camera) -> Camera1Capturer.this.onCameraError(error, camera);

        // Registered after startCapture posts successfully and unregistered at the start of
        // stopCapture.
        monitorListener = new NetworkMonitor.StateObserver() {
            @Override
            public void onStateChanged(boolean systemAvailable) {
                // Stored before any reopen so that onCameraError and openCamera see the new state.
                Camera1Capturer.this.systemAvailable.set(systemAvailable);
                if (!systemAvailable) {
                    return;
                }
                // reopen the camera if it was lost while the state was unavailable
                if (Camera1Capturer.this.reopenPending.getAndSet(false)) {
                    // getAndSet clears the flag atomically, so one error causes at most one queued
                    // reopen. The post is silently dropped if capture has stopped.
                    Camera1Capturer.this.post(() -> restartCamera());
                }

            }

            // Uses stopCamera(false) so capturing stays true and openCamera proceeds. It then
            // reopens with the last requested size and framerate.
            private void restartCamera() {
                Camera1Capturer.this.openRetryCount = 0;
                Camera1Capturer.this.stopCamera(false);
                Camera1Capturer.this.openCamera(Camera1Capturer.this.width, Camera1Capturer.this.height, Camera1Capturer.this.framerate);
            }
        };
    }

    private void notifyCapturerStopped() {
        // Reads the field once into a local so the null check and the call use the same observer.
        VideoCapturerObserver observer = capturerObserver;
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    @Override
    public void setCaptureEventListener(CaptureEventListener listener) {
        captureEventListener = listener;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Queued to the camera thread. It is dropped when not capturing, because post returns
        // false and that result is ignored here.
        post(() -> changeFormatSafely(width, height, framerate));
    }

    /**
     * Exceptions from configureFormat, such as a RuntimeException from Camera.setParameters, are
     * logged and swallowed so the posted task does not throw on the helper thread.
     */
    private void changeFormatSafely(int width, int height, int framerate) {
        try {
            configureFormat(width, height, framerate);
        } catch (Exception e) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
        }
    }

    @Override
    public Object getCurrentConfig() {
        // Returns the CaptureFormat in use, or null before the first configuration and after a
        // stop.
        return captureFormat;
    }

    @Override
    public int getCurrentZoom() {
        // Clamped value last applied by setZoomLevel; stopCamera resets it to 0.
        return currentZoom;
    }

    @Override
    public int getMaxZoom() {
        // Cached from the camera parameters only when zoom is supported, otherwise 0.
        return maxZoom;
    }

    @Override
    public Type getType() {
        return Type.CAMERA1;
    }

    @Override
    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Runs once until stopCapture clears initialized; a repeated call logs and returns. It throws
     * when no camera exists or context is null. It picks camera index 1 only in high-performance
     * mode with support level 2 or higher, otherwise index 0.
     */
    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, VideoCapturerObserver observer) {
        if (initialized) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));

        if (CameraUtils.getCameraCount() == 0) {
            throw new RuntimeException(ConfigStrings.getString(""));
        }

        if (context == null) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        if (highPerformance) {
            if (CameraFormatUtils.getSupportLevel() >= 2) {
                cameraId = 1;
            } else {
                cameraId = 0;
            }
        } else {
            cameraId = 0;
        }

        this.surfaceTextureHelper = surfaceTextureHelper;
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + textureMode);

        capturerObserver = observer;
        this.context = context;
        initialized = true;
    }

    private void checkThread() {
        surfaceTextureHelper.checkIsOnTextureThread();
    }

    private void dumpTextureStack() {
        surfaceTextureHelper.printStackTrace();
    }

    @Override
    public int setFlash(boolean enabled) {
        // Returns 2 when flash is not supported according to the cached capability, which stays
        // false until a format is configured. Returns 1 when the task cannot be posted, and 0 once
        // it is queued, which is before it is applied.
        if (!flashSupported) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return 2;
        }

        boolean result = post(() -> {
            setFlashInternal(enabled);
        });
        if (!result) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return 1;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + enabled);
        return 0;
    }

    /**
     * Runs on the camera thread and checks the supported modes again from fresh parameters,
     * because the camera may have changed since the capability was cached. A failure from
     * setParameters is only logged.
     */
    private void setFlashInternal(boolean enabled) {
        Camera.Parameters parameters = getParametersSafely(camera);
        if (camera == null || parameters == null) {
            return;
        }
        List<String> flashList = parameters.getSupportedFlashModes();
        if (flashList != null && flashList.contains(ConfigStrings.getString(""))) {
            parameters.setFlashMode(enabled ? ConfigStrings.getString("") : ConfigStrings.getString(""));
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Trace.w(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
            }
            return;
        }
        Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (!initialized || camera == null) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
        if (focusController == null) {
            focusController = new FocusController(context);
            focusController.setCamera(camera);
        }
        focusController.focusAt(x, y, 200, false);
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (!initialized || camera == null) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
        if (focusController == null) {
            focusController = new FocusController(context);
            focusController.setCamera(camera);
        }
        focusController.focusAt(x, y, 200, true);
    }

    @Override
    public void setZoom(int zoom) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + zoom);
        // Compared with the clamped value last applied, so a repeat of an out-of-range request is
        // still posted.
        if (zoom == currentZoom) {
            return;
        }
        boolean result = post(() -> setZoomLevel(zoom));

        if (!result) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    /**
     * Clamps to the range 0 to maxZoom: with maxZoom 30, a request of 45 becomes 30 and -3 becomes
     * 0. currentZoom is updated before setParameters, so it keeps the clamped value even if
     * applying it fails.
     */
    private void setZoomLevel(int zoom) {
        Camera.Parameters parameters = getParametersSafely(camera);
        if (camera == null || parameters == null) {
            return;
        }
        try {
            if (parameters.isZoomSupported()) {
                currentZoom = zoom;
                if (currentZoom > maxZoom) {
                    currentZoom = maxZoom;
                } else if (currentZoom < 0) {
                    currentZoom = 0;
                }
                parameters.setZoom(currentZoom);

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Trace.w(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                }
            } else {
                Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        } catch (Exception e) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
            e.printStackTrace();
        }
    }

    @Override
    public void startCapture(int resolutionWidth, int resolutionHeight, int framerate) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + (isFrontCamera(String.valueOf(cameraId)) ? ConfigStrings.getString("") : ConfigStrings.getString("")) + resolutionWidth + ConfigStrings.getString("") + resolutionHeight + ConfigStrings.getString("") + framerate);
        if (!initialized) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }

        // Set before posting because postDelayed only queues while capturing is true. An already
        // running capture makes this call a logged no-op.
        if (capturing.getAndSet(true)) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        boolean result = post(() -> startOpen(resolutionWidth, resolutionHeight, framerate));
        if (!result) {
            notifyCapturerStarted(false);
            if (errorHandler != null) {
                errorHandler.onError(ConfigStrings.getString(""));
            }
            capturing.set(false);
        } else {
            NetworkMonitor.getInstance().register(monitorListener);
        }
    }

    /**
     * Each fresh start gets the full set of open retries.
     */
    private void startOpen(int width, int height, int framerate) {
        openRetryCount = 0;
        openCamera(width, height, framerate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        NetworkMonitor.getInstance().unregister(monitorListener);
        final CountDownLatch barrier = new CountDownLatch(1);
        boolean result = post(() -> stopCameraAndSignal(barrier));
        if (!result) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        // Cleared only after posting, since clearing first would make post refuse. Frames arriving
        // before the task runs are already dropped.
        capturing.compareAndSet(true, false);

        boolean cameraStopped;
        cameraStopped = barrier.await(3000, TimeUnit.MILLISECONDS);
        if (!cameraStopped) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            dumpTextureStack();
            if (errorHandler != null) {
                errorHandler.onError(ConfigStrings.getString(""));
            }
        }

        notifyCapturerStopped();
        initialized = false;
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    @Override
    public int switchCamera() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (CameraUtils.getCameraCount() < 2) {
            if (errorObserver != null) {
                errorObserver.onSwitchError(ConfigStrings.getString(""));
            }
            return 0;
        }

        synchronized (switchLock) {
            if (restarting) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
                if (errorObserver != null) {
                    errorObserver.onSwitchError(ConfigStrings.getString(""));
                }
                return 0;
            }
            restarting = true;
        }

        boolean result = post(() -> completeSwitch());
        if (!result) {
            // the switch task will never run, so release the pending switch
            synchronized (switchLock) {
                restarting = false;
            }
            if (errorObserver != null) {
                errorObserver.onSwitchError(ConfigStrings.getString(""));
            }
        }
        return 0;
    }

    /**
     * Clears restarting even when switchCameraId returned early. It reports the facing stored in
     * cameraInfo by the last successful open.
     */
    private void completeSwitch() {
        switchCameraId();
        synchronized (switchLock) {
            restarting = false;
        }
        if (errorObserver != null) {
            errorObserver.onSwitchDone(CameraUtils.isFrontFacing(cameraInfo));
        }
    }

    /**
     * Advances the index modulo the camera count: with 2 cameras index 1 becomes 0, and with 3
     * cameras index 2 becomes 0. stopCamera(false) keeps capturing true so the reopen with the
     * last width, height and framerate can proceed.
     */
    private void switchCameraId() {
        checkThread();
        if (!capturing.get()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        stopCamera(false);
        synchronized (cameraIdLock) {
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras > 0) {
                cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
            } else {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + numberOfCameras);
            }
        }
        openCamera(width, height, framerate);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    /**
     * Refuses to run when not capturing or when a camera is already open. Failures of Camera.open
     * are retried 500 ms apart: counts 1 and 2 schedule a retry, and count 3 rethrows to the outer
     * catch. After opening it sets the preview texture and error callback, configures the format
     * and reports the start.
     */
    private void openCamera(int w, int h, int fps) {
        checkThread();

        if (!capturing.get()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        if (camera != null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        firstFrameReported = false;

        try {
            try {
                synchronized (cameraIdLock) {
                    Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + cameraId);
                    if (errorHandler != null) {
                        errorHandler.onCameraOpening(String.valueOf(cameraId));
                    }
                    // Opening and reading camera info happen under cameraIdLock so both use the
                    // same id.
                    camera = Camera.open(cameraId);
                    // A controller created for an earlier camera is pointed at the new one.
                    if (focusController != null) {
                        focusController.setCamera(camera);
                    }
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                }
            } catch (RuntimeException e) {
                openRetryCount++;
                if (openRetryCount >= 3) {
                    throw e;
                }
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
                // The retry is queued with the capture token. It is skipped if capture stopped
                // meanwhile and removed by stopCamera(true).
                postDelayed(500, () -> retryOpenCamera(w, h, fps));
                return;
            }
            camera.setPreviewTexture(surfaceTextureHelper.getSurfaceTexture());
            camera.setErrorCallback(errorCallback);
            configureFormat(w, h, fps);
            notifyCapturerStarted(true);
            if (captureEventListener != null) {
                captureEventListener.onCaptureStarted();
            }
        } catch (IOException | RuntimeException e) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
            // stopCamera(true) clears capturing, so no retry follows and later posts fail. The
            // error reaches the listener only while the system state is available.
            stopCamera(true);
            if (captureEventListener != null) {
                if (systemAvailable.get()) {
                    captureEventListener.onCaptureError(CaptureErrorType.ERROR, ConfigStrings.getString(""));
                }
            }

        }
    }

    private void retryOpenCamera(int w, int h, int fps) {
        openCamera(w, h, fps);
    }

    /**
     * Fps ranges whose max reaches framerate*1000 are kept, and ranges with a max between 1 and 30
     * are added scaled by 1000. For framerate 15, (7000,30000) is kept and (15,30) is added as
     * (15000,30000). If nothing qualifies, the original list is used. The preview and picture
     * sizes are then chosen, and a request equal to the current format returns before any
     * parameter is changed.
     */
    private void configureFormat(int width, int height, int framerate) {
        checkThread();
        if (!capturing.get() || camera == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        Camera.Parameters parameters = getParametersSafely(camera);
        if (parameters == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + framerate);
        cacheCapabilities(parameters);

        this.width = width;
        this.height = height;
        this.framerate = framerate;
        List<CaptureFormat.FpsRange> rangeList = CameraUtils.toRangeList(parameters.getSupportedPreviewFpsRange());
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + rangeList);
        List<CaptureFormat.FpsRange> fpsRanges = new ArrayList<>();
        for (int i = 0; i < rangeList.size(); i++) {
            if (rangeList.get(i).maxFps >= framerate * 1000) {
                fpsRanges.add(rangeList.get(i));
            }
            if (rangeList.get(i).maxFps > 0 && rangeList.get(i).maxFps <= 30 && rangeList.get(i).minFps >= 0) {
                int min = rangeList.get(i).minFps * 1000;
                int max = rangeList.get(i).maxFps * 1000;
                fpsRanges.add(new CaptureFormat.FpsRange(min, max));
            }
        }
        if (!fpsRanges.isEmpty()) {
            rangeList = fpsRanges;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + rangeList);

        CaptureFormat.FpsRange fpsRange = CameraFormatUtils.selectFpsRange(rangeList, framerate);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + fpsRange);
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Size> sizeList = CameraUtils.toSizeList(supportedPreviewSizes);
        Size previewSize = CameraFormatUtils.selectSize(sizeList, width, height);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + sizesToString(supportedPreviewSizes));
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + previewSize + ConfigStrings.getString(""));
        CaptureFormat captureFormat = new CaptureFormat(ConfigStrings.getString(""), previewSize.getWidth(), previewSize.getHeight(), fpsRange);
        // width, height, framerate and capabilities are already updated at this point; only the
        // preview restart is skipped.
        if (captureFormat.equals(this.captureFormat)) {
            return;
        }
        applyDefaultParameters(parameters);
        applyDeviceQuirks(parameters);

        if (captureFormat.fpsRange.maxFps > 0) {
            // A range is set only when its max is positive.
            parameters.setPreviewFpsRange(captureFormat.fpsRange.minFps, captureFormat.fpsRange.maxFps);
        }

        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

        if (!textureMode) {
            // The image format is set only in byte mode, because texture mode reads frames from
            // the surface texture instead.
            parameters.setPreviewFormat(captureFormat.getImageFormat());
        }
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Size pictureSize = CameraFormatUtils.selectSize(CameraUtils.toSizeList(supportedPictureSizes), width, height);
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + sizesToString(supportedPictureSizes));
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + pictureSize + ConfigStrings.getString(""));
        // Arrays from the previous set that the camera still returns are now rejected in
        // onPreviewFrame.
        previewBuffers.clear();
        // After an open, captureFormat is null, so an initial configuration does not stop a
        // preview that never started.
        if (this.captureFormat != null) {
            camera.stopPreview();
            if (textureMode) {
                surfaceTextureHelper.stopListening();
            } else {
                camera.setPreviewCallbackWithBuffer(null);
            }
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + captureFormat);
        this.captureFormat = captureFormat;

        // Applied while the preview is stopped. Exceptions propagate to openCamera or
        // changeFormatSafely.
        camera.setParameters(parameters);
        if (!textureMode) {
            int bufferSize = captureFormat.getBufferSize();
            // Three buffers let the camera fill one while another is being handled; onPreviewFrame
            // queues each one back.
            for (int i = 0; i < 3; ++i) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
                camera.addCallbackBuffer(buffer.array());
                previewBuffers.put(buffer.array(), buffer);
            }
        }
        // Rotation is not applied to the display; each VideoFrame carries cameraInfo.orientation
        // instead.
        camera.setDisplayOrientation(0);
        if (textureMode) {
            startTextureListening();
        } else {
            installPreviewCallback();
        }
        camera.startPreview();
        if (watchdog != null) {
            watchdog.stop();
        }
        // Each reconfiguration replaces the watchdog, and the old one is stopped first.
        watchdog = new CaptureWatchdog(errorHandler);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    private void installPreviewCallback() {
        camera.setPreviewCallbackWithBuffer((buffer, camera) -> Camera1Capturer.this.onPreviewFrame(buffer, camera));
    }

    private void startTextureListening() {
        surfaceTextureHelper.startListening((textureId, transformMatrix, timestampNs) -> Camera1Capturer.this.onTextureFrame(textureId, transformMatrix, timestampNs));
    }

    private void cacheCapabilities(Camera.Parameters parameters) {
        // maxZoom changes only when zoom is supported; otherwise it keeps its earlier value, which
        // is 0 after a reset.
        if (parameters.isZoomSupported()) {
            maxZoom = parameters.getMaxZoom();
        }
        List<String> flashList = parameters.getSupportedFlashModes();
        flashSupported = (flashList != null && flashList.contains(ConfigStrings.getString("")));
    }

    /**
     * Called by stopCamera so that zoom and flash limits from one camera do not carry over to the
     * next.
     */
    private void resetCapabilities() {
        currentZoom = 0;
        maxZoom = 0;
        flashSupported = false;
    }

    /**
     * A parse failure or a failed lookup is logged and treated as not front-facing.
     */
    private static boolean isFrontCamera(String cameraId) {
        try {
            return CameraUtils.isFrontCamera(Integer.parseInt(cameraId));
        } catch (Exception e) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return false;
        }

    }

    /**
     * Sets three vendor parameters only when both the manufacturer and the model match. An
     * exception is printed and leaves the remaining configuration untouched.
     */
    private void applyDeviceQuirks(Camera.Parameters parameters) {
        if (Build.MANUFACTURER.equals(ConfigStrings.getString("")) && Build.MODEL.contains(ConfigStrings.getString(""))) {
            try {
                parameters.set(ConfigStrings.getString(""), ConfigStrings.getString(""));
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
                parameters.set(ConfigStrings.getString(""), ConfigStrings.getString(""));
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
                parameters.set(ConfigStrings.getString(""), ConfigStrings.getString(""));
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyCapturerStarted(boolean success) {
        VideoCapturerObserver observer = capturerObserver;
        if (observer != null) {
            observer.onCapturerStarted(success);
        }
    }

    /**
     * When not capturing, it returns the texture frame right away so the helper can deliver later
     * frames. The OES texture is wrapped with a release action that returns the frame, and
     * front-facing cameras get a different transform flag. The timestamp comes from
     * elapsedRealtime, not from timestampNs.
     */
    private void onTextureFrame(int oesTextureId, float[] transformMatrix, long timestampNs) {
        checkThread();
        if (!capturing.get()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            surfaceTextureHelper.returnTextureFrame();
            return;
        }
        if (errorHandler != null && !firstFrameReported) {
            errorHandler.onFirstFrame();
            firstFrameReported = true;
        }
        Matrix matrix = RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);
        TextureFrameBuffer videoFrameBuffer = new TextureFrameBuffer(captureFormat.width, captureFormat.height, VideoFrame.TextureBuffer.Type.OES, oesTextureId, matrix, surfaceTextureHelper, new Runnable() {
            @Override
            public void run() {
                surfaceTextureHelper.returnTextureFrame();
            }
        });
        VideoFrame.TextureBuffer adjustBuffer;
        if (CameraUtils.isFrontFacing(cameraInfo)) {
            adjustBuffer = TextureFrameBuffer.transform(videoFrameBuffer, false, true, 0);
        } else {
            adjustBuffer = TextureFrameBuffer.transform(videoFrameBuffer, false, false, 0);
        }
        VideoFrame frame = new VideoFrame(adjustBuffer, cameraInfo.orientation, SystemClock.elapsedRealtime());
        reportFrameTimestamp(frame.getTimestampMs());
        // Frames only arrive after configureFormat has started listening, and by then it has
        // created the watchdog.
        watchdog.onFrame();
        VideoCapturerObserver observer = capturerObserver;
        if (observer != null) {
            // The fps passed on is the selected range's max divided by 1000: for example, 30000
            // gives 30.
            observer.onFrameCaptured(frame, captureFormat.fpsRange.maxFps / 1000, CameraUtils.isFrontFacing(cameraInfo));
        }
        // Both references are released after the synchronous observer call returns.
        videoFrameBuffer.release();
        frame.release();
    }

    /**
     * Throws if the callback comes from a camera other than the open one, and drops arrays that
     * are not in the current buffer map. The NV21 data is wrapped using the configured width and
     * height.
     */
    private void onPreviewFrame(byte[] data, Camera callbackCamera) {
        checkThread();
        if (!capturing.get()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        if (camera != callbackCamera) {
            throw new RuntimeException(ConfigStrings.getString(""));
        }
        if (previewBuffers.get(data) == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + captureFormat);
            return;
        }
        if (errorHandler != null && !firstFrameReported) {
            errorHandler.onFirstFrame();
            firstFrameReported = true;
        }
        JavaNV21Buffer nV21Buffer = JavaNV21Buffer.wrap(data, captureFormat.width, captureFormat.height);
        VideoFrame videoFrame = new VideoFrame(nV21Buffer, cameraInfo.orientation, SystemClock.elapsedRealtime());
        reportFrameTimestamp(videoFrame.getTimestampMs());
        watchdog.onFrame();
        VideoCapturerObserver observer = capturerObserver;
        if (observer != null) {
            observer.onFrameCaptured(videoFrame, captureFormat.fpsRange.maxFps / 1000, CameraUtils.isFrontFacing(cameraInfo));
        }
        // Queues the array back to the camera so the three-buffer pool stays full; rejected arrays
        // are not queued back.
        callbackCamera.addCallbackBuffer(data);
        videoFrame.release();
    }

    /**
     * Each setting is applied only when the camera lists it. For focus, the first listed mode is
     * preferred and the second is the fallback. The scene mode is written only when it differs
     * from the current one.
     */
    private void applyDefaultParameters(Camera.Parameters parameters) {
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(ConfigStrings.getString(""))) {
            parameters.setFlashMode(ConfigStrings.getString(""));
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }

        List<String> whiteBalanceModes = parameters.getSupportedWhiteBalance();
        if (whiteBalanceModes != null && whiteBalanceModes.contains(ConfigStrings.getString(""))) {
            parameters.setWhiteBalance(ConfigStrings.getString(""));
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(ConfigStrings.getString(""))) {
                parameters.setFocusMode(ConfigStrings.getString(""));
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            } else if (focusModes.contains(ConfigStrings.getString(""))) {
                parameters.setFocusMode(ConfigStrings.getString(""));
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        }

        List<String> antibandingModes = parameters.getSupportedAntibanding();
        if (antibandingModes != null && antibandingModes.contains(ConfigStrings.getString(""))) {
            parameters.setAntibanding(ConfigStrings.getString(""));
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }

        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }

        String sceneMode = ConfigStrings.getString("");
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null && sceneModes.contains(sceneMode)) {
            if (!parameters.getSceneMode().equals(sceneMode)) {
                parameters.setSceneMode(sceneMode);
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + sceneMode);
            }
        }
    }

    /**
     * Counts down only after stopCamera returns. If stopCamera throws, the latch is never released
     * and stopCapture times out after 3000 ms.
     */
    private void stopCameraAndSignal(CountDownLatch doneBarrier) {
        stopCamera(true);
        doneBarrier.countDown();
    }

    /**
     * stopping=true clears capturing and removes every pending task posted with this object as
     * token, such as retries and switches. stopping=false keeps capture alive for a reopen.
     * Listening and preview are stopped before the camera is released, and failures while stopping
     * are logged so the release still happens.
     */
    private void stopCamera(boolean stopping) {
        checkThread();
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));

        previewBuffers.clear();
        if (stopping) {
            capturing.set(false);
            // The token matches the one postDelayed passes to postAtTime.
            surfaceTextureHelper.removeCallbacks(this);
        }
        surfaceTextureHelper.stopListening();
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
            }
        }
        captureFormat = null;
        resetCapabilities();
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (focusController != null) {
            focusController.release();
            focusController = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (watchdog != null) {
            watchdog.stop();
            watchdog = null;
        }
        if (errorHandler != null) {
            errorHandler.onCameraClosed();
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    /**
     * Returns null when the camera is null or getParameters throws; callers treat null as a reason
     * to skip.
     */
    private static Camera.Parameters getParametersSafely(Camera camera) {
        if (camera != null) {
            try {
                return camera.getParameters();
            } catch (Exception e) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Code 2 always marks a reopen as pending, and code 1 does so only while the system state is
     * unavailable. Code 100 gets its own message and no reopen. The listener hears of the error
     * only while the state is available, so during unavailability the error is only logged.
     */
    private void onCameraError(int errCode, Camera camera) {
        String errImage;
        if (errCode == 100) {
            errImage = ConfigStrings.getString("");
        } else {
            if (errCode == 2) {
                reopenPending.set(true);
                errImage = ConfigStrings.getString("") + errCode;
            } else {
                if (!systemAvailable.get() && errCode == 1) {
                    reopenPending.set(true);
                }
                errImage = ConfigStrings.getString("") + errCode;
            }
        }

        Trace.e(ConfigStrings.getString(""), errImage);
        if (captureEventListener != null) {
            if (systemAvailable.get()) {
                captureEventListener.onCaptureError(CaptureErrorType.ERROR, errImage);
            }
        }
    }

    private boolean post(Runnable runnable) {
        return postDelayed(0, runnable);
    }

    /**
     * Returns false without queuing while not capturing, and also when the helper's postAtTime
     * returns false. The delay is added to uptimeMillis, and this object is the token used for
     * removal.
     */
    private boolean postDelayed(int delay, Runnable runnable) {
        return capturing.get() && surfaceTextureHelper.postAtTime(runnable, this, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Builds a delimited list of width and height pairs for logs; an empty list yields only the
     * opening and closing text.
     */
    private static String sizesToString(List<Camera.Size> sizes) {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigStrings.getString(""));
        int size = sizes.size();
        for (int i = 0; i < size; ++i) {
            Camera.Size s = sizes.get(i);
            sb.append(s.width);
            sb.append(ConfigStrings.getString(""));
            sb.append(s.height);
            if (i != size - 1) {
                sb.append(ConfigStrings.getString(""));
            }

        }

        sb.append(ConfigStrings.getString(""));
        return sb.toString();
    }

    /**
     * Records the same frame timestamp under both the High and Base channel types.
     */
    private void reportFrameTimestamp(long timestampMs) {
        ProfileReporter.getInstance().start(ConfigStrings.getString(""), ConfigStrings.getString(""), "", 0);
        ProfileReporter.getInstance().record(ConfigStrings.getString(""), ConfigStrings.getString(""), String.valueOf(VideoChannelType.High.videoType()), String.valueOf(timestampMs), 0);
        ProfileReporter.getInstance().record(ConfigStrings.getString(""), ConfigStrings.getString(""), String.valueOf(VideoChannelType.Base.videoType()), String.valueOf(timestampMs), 0);
    }
}
