/*
 * Captures camera video through Android's Camera2 API and hands each frame to an observer, either
 * as an OES texture from a SurfaceTexture or as I420 data converted from an ImageReader. Camera
 * work is posted to one handler thread, which is borrowed from the texture helper or created here,
 * and the device, session and capture-failure callbacks all check that they run on that thread.
 * The flow is: initialize picks a camera and handler; startCapture chooses a format and opens the
 * camera; onOpened builds the request and session; onConfigured starts the repeating request and
 * reports start; frames then flow until stopCapture posts a release and waits for it. Camera
 * switches, format changes and network recovery all reopen by releasing and then opening on the
 * camera thread, and a shared switching flag drops frames while a switch is pending. Zoom, flash,
 * focus and metering edit the shared request builder and reissue the repeating request.
 */
package com.netease.nrtc.video.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.AndroidException;
import android.util.Range;
import android.view.Surface;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.monitor.NetworkMonitor;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.common.YuvHelper;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.YuvDump;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.nrtc.video.channel.VideoChannel2;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.TextureFrameBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于Camera2的视频采集实现，支持纹理输出和ImageReader(YUV)输出。
 * <p>
 * - 可用的回调与事件通知{@link IVideoCapturer.VideoCapturerObserver}：
 * - onCapturerStarted: 采集会话配置完成;
 * - onCapturerStopped: 采集停止;
 * - onFrameCaptured: 采集图片数据帧;
 * <p>
 * 发生错误 >> 关闭相机、通知上层
 * 相机不可用时监听状态，状态恢复后尝试重新开启相机
 * <p>
 * 此类可能会创建一个用于管理相机的线程，相机回调会被指定的线程执行。
 * <p>
 * 使用方法：
 * 1、初始化
 * 2、开始/停止采集:
 * 开始采集必须在初始化之后。开始采集必须先停止之前的采集
 **/
@SuppressLint("NewApi")
public class Camera2Capturer extends CapturerBase implements CapturerBase.CapturerControl {

    private CameraManager cameraManager;
    /**
     * Characteristics of the camera named by cameraId. selectInitialCamera and selectNextCamera
     * replace it, and chooseFormat, stabilization, zoom, flash and focus mapping read it, so it
     * must describe the current camera before any of those run.
     */
    private CameraCharacteristics cameraCharacteristics;
    /**
     * Size and fps range picked by chooseFormat. createCaptureSession, startImageReader and
     * onTextureFrame read it; if it is still null when a reader or texture listener starts, a
     * 640x480 fallback at 30 is created there.
     */
    private CaptureFormat captureConfig;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;
    private String cameraId;
    /**
     * All camera ids from Camera2Helper, in the order selectNextCamera cycles through them.
     */
    private ArrayList<String> cameraIds;
    private HandlerThread handlerThread;
    /**
     * True only when initHandler created handlerThread itself; stopHandler then quits and joins
     * that thread instead of just clearing messages on a borrowed handler.
     */
    private boolean ownsHandlerThread = false;
    private ImageReader imageReader;
    private int sensorOrientation;
    /**
     * Last width, height and fps passed to chooseFormat, as requested rather than as chosen;
     * changeCaptureFormat compares new requests against them to skip repeats.
     */
    private int captureWidth = 0, captureHeight = 0, captureFps = 0;
    /**
     * Set by startCapture and cleared by stopHandler; postToCameraThread refuses every task while
     * it is false.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    // Flag for a 'fully' opened camera, cleared on close or disconnect
    private final AtomicBoolean cameraOpened = new AtomicBoolean();
    /**
     * Mirrors the NetworkMonitor state; error events go to eventListener only while it is true.
     */
    private final AtomicBoolean eventsEnabled = new AtomicBoolean(true);
    /**
     * Set when the camera is disconnected or reports ERROR_CAMERA_DISABLED; the network listener
     * clears it and reopens the camera when events are enabled again.
     */
    private final AtomicBoolean cameraUnavailable = new AtomicBoolean();

    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Built once per opened device in createCaptureSession. Zoom, flash, focus and metering all
     * change this builder and reissue it as the repeating request, so their settings stay in
     * effect until the next reopen rebuilds it.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Replaced on each successful session start and stopped on stop; every delivered frame calls
     * its onFrame.
     */
    private CaptureWatchdog frameMonitor;
    /**
     * Looper on which the camera callbacks and posted tasks run; checkCameraThread compares the
     * current thread against this looper's thread.
     */
    private Handler handler;
    private Surface previewSurface;
    private CaptureEventListener eventListener;

    private final Object switchLock = new Object();
    /**
     * Guarded by switchLock. It is true from switchCamera until reopenForSwitch finishes, and both
     * frame paths drop frames while it is set.
     */
    private volatile boolean switching = false;

    private FileChannel dumpChannel = null;
    private YuvDump yuvDump = null;
    private int maxZoom;
    private ArrayList<Float> zoomRatios;
    /**
     * Divisor between the Camera2 fps range values and frames per second, recomputed by
     * chooseFormat from the device's ranges.
     */
    private int fpsUnit = 1000;
    /**
     * Index into zoomRatios of the last zoom that was applied successfully.
     */
    private int currentZoom;
    /**
     * Sensor active array; applyZoom uses it as the full-view crop region and centres every crop
     * on it.
     */
    private Rect activeArraySize;
    private boolean frontFacing = true;
    private boolean initialized = false;
    private boolean firstFrameReported = false;
    /**
     * Maps touch coordinates to sensor rectangles. It is created lazily from the current
     * characteristics and dropped by releaseCamera, so the next touch after a switch builds one
     * for the new camera.
     */
    private FocusAreaMapper focusHelper = null;

    /**
     * 打开相机回调接口
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {

        /**
         * 相机已关闭
         *
         * @param referencedCameraDevice 失效的CameraDevice
         */
        @Override
        public void onClosed(CameraDevice referencedCameraDevice) {
            checkCameraThread();
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            // Clearing the flag stops changeCaptureFormat from scheduling a reopen for a camera
            // that is gone.
            cameraOpened.set(false);
            if (errorCallback != null) {
                errorCallback.onCameraClosed();
            }
            super.onClosed(referencedCameraDevice);
        }

        /**
         * 被其他优先级更高的相机占用后回调，需要重新打开相机
         *
         * @param referencedCameraDevice 失效的CameraDevice
         */
        @Override
        public void onDisconnected(CameraDevice referencedCameraDevice) {
            checkCameraThread();
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (errorCallback != null) {
                errorCallback.onCameraClosed();
            }
            // The stale device is closed and the field nulled, so releaseCamera will not close it
            // a second time; cameraUnavailable then lets the network listener reopen the camera
            // later.
            if (referencedCameraDevice != null) {
                referencedCameraDevice.close();
                cameraDevice = null;
            }
            cameraOpened.set(false);
            cameraUnavailable.set(true);
        }

        /**
         * 相机发生错误时回调，关闭相机并通知上层
         *
         * @param referencedCameraDevice 失效CameraDevice
         * @param errorCode              详见{@link CameraDevice#ERROR_MAX_CAMERAS_IN_USE} 等常量说明
         */
        @Override
        public void onError(CameraDevice referencedCameraDevice, int errorCode) {
            checkCameraThread();
            // describeError also sets cameraUnavailable for ERROR_CAMERA_DISABLED, so building the
            // message has a side effect; here it runs once for the log and again for the event.
            Trace.e(ConfigStrings.getString(""), describeError(errorCode));
            // Only a non-null device is closed and reported, and the error event also needs a
            // listener with events enabled.
            if (referencedCameraDevice != null) {
                referencedCameraDevice.close();
                cameraDevice = null;
                if (eventListener != null && eventsEnabled.get()) {
                    eventListener.onError(CaptureErrorType.ERROR, describeError(errorCode));
                }
            }
        }

        /**
         * 当系统完成CameraDevice实例初始化时触发
         * 默认不提供预览的回调图像帧，需要在{@link CameraCaptureSession}的request构建者{@link CaptureRequest.Builder}拿到对应的Capture Request才有效
         *
         * @param referencedCameraDevice 相机实例
         */
        @Override
        public void onOpened(CameraDevice referencedCameraDevice) {
            checkCameraThread();
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (referencedCameraDevice != null) {
                // The device is stored before createCaptureSession because that method builds the
                // request and the session from the cameraDevice field.
                cameraDevice = referencedCameraDevice;
                createCaptureSession();
                // cameraOpened is set once the session is requested, not configured; start is
                // reported later from onConfigured.
                cameraOpened.set(true);
                if (eventListener != null) {
                    eventListener.onOpened();
                }
                if (errorCallback != null) {
                    errorCallback.onCameraOpened(cameraId);
                }
            }
        }

        /**
         * 根据onError查错
         *
         * @param code {@link CameraDevice#ERROR_MAX_CAMERAS_IN_USE}等
         */
        private String describeError(int code) {
            switch (code) {
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    return ConfigStrings.getString("");
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    return ConfigStrings.getString("");
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    // Besides naming the error, this case flags the camera as unavailable, so a
                    // later network-enabled event reopens it.
                    cameraUnavailable.set(true);
                    // 此错误后需要重新打开相机
                    return ConfigStrings.getString("");
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    return ConfigStrings.getString("");
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    return ConfigStrings.getString("");
                default:
                    // Unknown codes get the numeric code appended to the message.
                    return ConfigStrings.getString("") + code;
            }
        }
    };

    /**
     * {@link CameraCaptureSession}监听状态
     */
    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {

        /**
         * 配置CameraCaptureSession失败时回调，session终止
         *
         * @param session 相机会话实例
         */
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            checkCameraThread();
            // No session is stored and capture never starts; only the error event is sent.
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (eventListener != null && eventsEnabled.get()) {
                eventListener.onError(CaptureErrorType.ERROR, ConfigStrings.getString(""));
            }
        }

        /**
         * 配置完CameraCaptureSession时调用，相机可以开始处理请求
         *
         * @param session 相机会话实例
         */
        @Override
        public void onConfigured(CameraCaptureSession session) {
            checkCameraThread();
            // The session is stored first because applyRepeatingRequest reads the captureSession
            // field.
            captureSession = session;
            try {
                // Settings go on the builder before the first repeating request, so the first
                // frames already use auto 3A, the chosen stabilization mode and the fps range set
                // in createCaptureSession.
                applyRequestSettings();
                applyRepeatingRequest();
                // Start is reported only here, after the repeating request was accepted; any
                // exception skips it and sends an error event instead.
                notifyCapturerStarted(true);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                if (eventListener != null && eventsEnabled.get()) {
                    eventListener.onError(CaptureErrorType.ERROR, ConfigStrings.getString(""));
                }
            }
        }
    };

    /**
     * 捕获请求失败的监听接口
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        /**
         * 获取帧失败
         *
         * @param session 相机会话实例
         * @param request 请求实例
         * @param failure 异步请求解析失败回调
         */
        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            checkCameraThread();
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + failure.getReason());
            switch (failure.getReason()) {
                case CaptureFailure.REASON_ERROR:
                    if (errorCallback != null) {
                        errorCallback.onCameraError(ConfigStrings.getString(""));
                    }
                case CaptureFailure.REASON_FLUSHED:
                    if (errorCallback != null) {
                        errorCallback.onCameraError(ConfigStrings.getString(""));
                    }
            }
            // Every capture failure, whatever its reason, also produces an error event when a
            // listener exists and events are enabled.
            if (eventListener != null && eventsEnabled.get()) {
                eventListener.onError(CaptureErrorType.ERROR, ConfigStrings.getString(""));
            }
        }
    };

    /**
     * 处理ImageReader监听到的YUV_420_888 Image数据，转换为I420后回调
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        /**
         * @param reader 图像读取器
         */
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image;
            /*
              acquireLatestImage() 返回Image代表本次获得的最新帧图像，而当前队列可能已经有其它帧图像，此时之前的图像会自动丢弃以缓解图片队列积压问题
              acquireNextImage()只返回最旧的帧图像
            */
            try {
                image = reader.acquireLatestImage();
            } catch (IllegalStateException e) {
                // Acquiring from a reader that is already closed throws; the frame is dropped and
                // logged.
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                return;
            }

            if (image == null) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return;
            }

            // The switch check comes after the acquire so the image can still be closed; an open
            // image would hold one of the reader's two slots.
            synchronized (switchLock) {
                if (switching) {
                    Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    image.close();
                    return;
                }
            }

            // openCamera resets firstFrameReported, so the first-frame callback fires once per
            // camera open, including after a switch or a reopen.
            if (errorCallback != null && !firstFrameReported) {
                errorCallback.onFirstFrameAvailable();
                firstFrameReported = true;
            }

            //Image本身包含图像分辨率信息
            int width = image.getWidth();
            int height = image.getHeight();

            long timestampNs = image.getTimestamp();
            Image.Plane[] planes = image.getPlanes();
            // The conversion needs separate Y, U and V planes; any other layout is dropped.
            if (planes == null || planes.length != 3) {
                image.close();
                return;
            }

            int strideY = image.getPlanes()[0].getRowStride();
            int strideU = image.getPlanes()[1].getRowStride();
            int strideV = image.getPlanes()[2].getRowStride();
            int uPixelStride = image.getPlanes()[1].getPixelStride();
            int vPixelStride = image.getPlanes()[2].getPixelStride();

            // Android420ToI420 takes a single chroma pixel stride, so U and V must share it; in
            // YUV_420_888 a stride of 1 means planar chroma and 2 means interleaved chroma.
            if (uPixelStride != vPixelStride) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + uPixelStride + ConfigStrings.getString("") + vPixelStride);
                image.close();
                return;
            }

            // A new I420 buffer sized from the image itself is allocated for each frame, so a
            // resolution change after a reopen needs no extra bookkeeping.
            JavaI420Buffer javaI420Buffer = JavaI420Buffer.allocate(width, height);
            YuvHelper.Android420ToI420(image.getPlanes()[0].getBuffer(), strideY,
                    image.getPlanes()[1].getBuffer(), strideU,
                    image.getPlanes()[2].getBuffer(), strideV, uPixelStride,
                    javaI420Buffer.getDataY(), javaI420Buffer.getDataU(), javaI420Buffer.getDataV(),
                    width, height);
            // Rotation is the sensor orientation, and the timestamp is SystemClock.elapsedRealtime
            // at delivery, not the image's sensor timestamp.
            VideoFrame videoFrame = new VideoFrame(javaI420Buffer,
                    sensorOrientation,
                    SystemClock.elapsedRealtime());

            reportTimestamp(videoFrame.getTimestampMs());
            // With dumping on, the raw planes and the converted frame are also written out.
            if (CallEngine.yuvDumpEnabled) {
                dumpFrame(image, videoFrame);
            }
            if (frameMonitor != null) {
                frameMonitor.onFrame();
            }

            if (capturerObserver != null) {
                // The observer gets the frame, a rate taken from the maximum of captureConfig's
                // fps range, and whether the camera faces front.
                capturerObserver.onFrameCaptured(videoFrame, captureConfig.fpsRange.maxFps / 1000, frontFacing);
            }
            // The image is closed and the frame released once the observer call has returned.
            image.close();
            videoFrame.release();
        }
    };

    public Camera2Capturer(boolean isTexture, boolean frontFacing) {
        super(isTexture, frontFacing);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int fps) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + fps);
        // Needs initialize to have selected a camera first.
        if (cameraCharacteristics == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        // The check uses the last request, not the chosen format, so asking again for the same
        // values does nothing even if the device rounded them.
        if (captureWidth == width && captureHeight == height && captureFps == fps) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        // A successful choice always replaces captureConfig. The camera is reopened only if it is
        // fully open; otherwise the next open simply uses the new format.
        if (chooseFormat(width, height, fps) && cameraOpened.get()) {
            // The reopen runs on the camera thread; posting fails when capture has not started or
            // there is no handler.
            if (!postToCameraThread(() -> reopenCameraFromTask())) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    @Override
    public Object getCurrentConfig() {
        return this.captureConfig;
    }

    @Override
    public int getCurrentZoom() {
        return this.currentZoom;
    }

    @Override
    public int getMaxZoom() {
        return this.maxZoom;
    }

    @Override
    public IVideoCapturer.Type getType() {
        return IVideoCapturer.Type.CAMERA2;
    }

    @Override
    public boolean hasMultipleCameras() {
        try {
            //检查设备是否有多个相机
            return cameraManager != null && cameraManager.getCameraIdList().length > 1 ? true : false;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {

        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (initialized) {
            Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        } else {
            this.context = context;
            cameraManager = (CameraManager) this.context.getSystemService(ConfigStrings.getString(""));
            // 选择初始摄像头并获取其参数
            selectInitialCamera();
            this.surfaceTextureHelper = surfaceTextureHelper;
            this.capturerObserver = capturerObserver;
            this.frontFacing = preferFrontCamera;

            initHandler();
            initialized = true;
            //启动网络监听管理
            NetworkMonitor.getInstance().addListener(networkListener);
        }

        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    @Override
    public int setFlash(boolean mode) {
        // Returns 2 when the camera reports no flash, 1 when the torch task could not be posted,
        // and 0 when it was queued.
        boolean hasFlash = cameraCharacteristics != null && cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return !hasFlash ? 2 :
                (!postToCameraThread(() -> setFlashMode(mode)) ? 1 : 0);
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (focusHelper == null) {
            // Focus and metering share focusHelper and set its size before each mapping: 200 for
            // focus, 300 for metering.
            focusHelper = new FocusAreaMapper(cameraCharacteristics, context);
        }
        focusHelper.setFocusSize(200);
        RectF afRect = focusHelper.focusArea(x, y);
        final Rect fzRect = focusHelper.mapToRect(afRect);
        // The mapped rectangle is applied on the camera thread. The post result is ignored, so a
        // tap before capture starts has no effect.
        postToCameraThread(() -> applyFocusRegion(fzRect));
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (focusHelper == null) {
            focusHelper = new FocusAreaMapper(cameraCharacteristics, context);
        }
        focusHelper.setFocusSize(300);
        RectF afRect = focusHelper.focusArea(x, y);
        final Rect fzRect = focusHelper.mapToRect(afRect);
        // Weight 500 sits halfway in MeteringRectangle's 0 to 1000 weight range.
        final MeteringRectangle meteringRectangle = new MeteringRectangle(fzRect, 500);
        postToCameraThread(() -> applyMeteringRegion(meteringRectangle));
    }

    @Override
    public void setZoom(int level) {
        // Negative levels throw. Otherwise the level is an index into zoomRatios, from 0 to
        // getMaxZoom().
        if (level < 0) {
            throw new RuntimeException();
        }
        postToCameraThread(() -> applyZoom(level));
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));

        // initialize must run first. A second call while started only logs, because getAndSet
        // claims the started flag atomically.
        if (!initialized) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        } else if (started.getAndSet(true)) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        // The Camera2 hardware-level check runs before any format is chosen; it stops the start
        // only when a listener with events enabled can receive the NO_CAMERA2 event.
        if (!isHardwareLevelSupported(cameraId) && eventListener != null && eventsEnabled.get()) {
            eventListener.onError(CaptureErrorType.NO_CAMERA2, ConfigStrings.getString(""));
            return;
        }
        // The format is chosen on the caller's thread, then openCamera asks the manager to open
        // with callbacks on the camera handler; onConfigured reports the start later.
        chooseFormat(width, height, fps);
        openCamera();
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));

        // The release runs on the camera thread because every release step checks that thread; the
        // latch lets the calling thread wait for it.
        CountDownLatch barrier = new CountDownLatch(1);
        // If the post fails, because capture has not started or there is no handler, the method
        // returns at once and none of the teardown below runs.
        if (!postToCameraThread(() -> releaseCameraAndCount(barrier))) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        // Camera可能需要一段时间释放，最多等待3秒
        boolean ret = barrier.await(3000, TimeUnit.MILLISECONDS);
        // On timeout the teardown below still runs, after an error is reported.
        if (!ret) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (errorCallback != null) {
                errorCallback.onCameraError(ConfigStrings.getString(""));
            }
        }

        // stopHandler clears started, which blocks further posts, then quits an owned thread or
        // clears a borrowed handler's messages.
        stopHandler();
        if (CallEngine.yuvDumpEnabled) {
            try {
                if (dumpChannel != null) {
                    dumpChannel.close();
                }
                if (yuvDump != null) {
                    yuvDump.release();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notifyCapturerStopped();
        NetworkMonitor.getInstance().removeListener(networkListener);
        // Clearing initialized lets initialize run again for a later session.
        initialized = false;
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    @Override
    public int switchCamera() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        // Switching requires capture to have started.
        if (!started.get()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return -1;
        }
        // selectNextCamera changes cameraId and the characteristics on this thread, before the
        // reopen is posted.
        if (!selectNextCamera()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return -1;
        }
        // A switch already in progress makes this return 0 without doing anything; while the flag
        // is set, both frame paths drop frames.
        synchronized (switchLock) {
            if (switching) {
                Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return 0;
            }
            switching = true;
        }
        if (captureConfig != null) {
            // The format is chosen again for the new camera from the previously chosen size and
            // the last requested fps, because supported sizes and ranges can differ between
            // cameras.
            chooseFormat(captureConfig.width, captureConfig.height, captureFps);
        }
        // reopenForSwitch clears the switching flag when it finishes; a failed post is reported to
        // the error observer and returns -1.
        if (!postToCameraThread(() -> reopenForSwitch())) {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (errorObserver != null) {
                errorObserver.onCameraSwitchError(ConfigStrings.getString(""));
            }
            return -1;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return 0;
    }

    private void reopenCamera() {
        // Full release followed by an open, both on the camera thread; the new session starts
        // through onOpened and onConfigured, which reports the start again.
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        checkCameraThread();
        releaseCamera();
        openCamera();
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    private void releaseCamera() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        checkCameraThread();
        // Repeating capture stops first so no new requests are queued on a session about to close;
        // failures are logged and the teardown continues.
        try {
            if (captureSession != null) {
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        // Closing the device later triggers onClosed, which clears cameraOpened.
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            // The listener is detached before the reader closes, so no more images reach
            // imageListener.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
        if (surfaceTextureHelper != null) {
            // Any held texture frame is returned and listening stops; startTextureListening starts
            // it again on the next open.
            surfaceTextureHelper.returnTextureFrame();
            surfaceTextureHelper.stopListening();
        }
        if (focusHelper != null) {
            // Dropping the helper makes the next focus or metering tap map against the current
            // camera's characteristics.
            focusHelper = null;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    private boolean selectNextCamera() {
        if (cameraIds == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return false;
        }
        try {
            // With fewer than two ids there is nothing to switch to, and the error observer is
            // told.
            if (cameraIds != null && cameraIds.size() < 2) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + cameraIds.size());
                if (errorObserver != null) {
                    errorObserver.onCameraSwitchError(ConfigStrings.getString(""));
                }
                return false;
            }
            // 根据设备返回的相机id进行切换
            int currCamId = cameraIds.indexOf(cameraId);
            int nxtCameId = (currCamId + 1) % cameraIds.size();
            cameraId = cameraIds.get(nxtCameId);
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + cameraId + ConfigStrings.getString("") + cameraIds.size());
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
        // The new camera's orientation, active array and facing are read so that frames, zoom and
        // the texture flip all follow it.
        sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);//输出缩放测光等计算的主区域大小
        if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING).equals(CameraCharacteristics.LENS_FACING_FRONT)) {
            frontFacing = true;
        } else {
            frontFacing = false;
        }
        return true;
    }

    /**
     * 配置与当前Capture Request有关的属性
     */
    private void applyRequestSettings() {
        //3A模式设为自动
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        // Zoom levels are rebuilt for each session because they depend on the current camera's
        // maximum digital zoom.
        applyStabilization();
        initZoomLevels();
    }

    /**
     * 获取防抖模式
     */
    private void applyStabilization() {
        //获取可用光学防抖模式可能为空
        int[] ois = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        // Optical stabilization is preferred: when it is offered it is switched on and video
        // stabilization off, so the two are not enabled together.
        if (ois != null) {
            for (int opStabilization : ois) {
                if (opStabilization == CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                    requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                    Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    return;
                }
            }
        }
        //不支持光学防抖时开启视频防抖
        int[] dis = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // Video stabilization is used only when optical stabilization is absent; if neither is
        // offered, neither key is set and a warning is logged.
        for (int digStabilization : dis) {
            if (digStabilization == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return;
            }
        }
        Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    private void initZoomLevels() {
        float maxDigitalZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM); //获取最大可用数字缩放系数
        // Builds 100 entries in hundredths of zoom. For a maximum of 4.0 the value becomes 400 and
        // the step (400 - 100) / 100 = 3, giving 100, 103, 106 up to 394, then 400 as the last
        // entry.
        if (maxDigitalZoom >= 1.0) {
            maxDigitalZoom = maxDigitalZoom * 100;
            float step = (maxDigitalZoom - 100) / 100;
            zoomRatios = new ArrayList<>();

            zoomRatios.add(100f);
            for (int i = 1; i < 99; i++) {
                zoomRatios.add(step * i + 100f);
            }
            zoomRatios.add(maxDigitalZoom);
            // maxZoom is the last index, 99 whenever the list is built; a maximum below 1.0 leaves
            // zoomRatios null.
            maxZoom = zoomRatios.size() - 1;
        } else {
            zoomRatios = null;
        }
    }

    /**
     * Each call replaces the session's repeating request with a fresh build of the shared builder;
     * it must run on the camera thread with a configured session.
     */
    private void applyRepeatingRequest() throws CameraAccessException, IllegalStateException, IllegalArgumentException {
        // 通过handler异步处理request与回调
        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, handler);
    }

    private void initHandler() {
        // 优先复用SurfaceTextureHelper的线程
        if (surfaceTextureHelper != null && surfaceTextureHelper.getHandler() != null) {
            this.handler = surfaceTextureHelper.getHandler();
            ownsHandlerThread = false;
        } else {
            // 如果没有可用的handler，则重新创建一个
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            handlerThread = new HandlerThread(ConfigStrings.getString(""));
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
            ownsHandlerThread = true;
        }
    }

    private void stopHandler() {
        // started is cleared before the thread stops, so later postToCameraThread calls fail
        // instead of posting to a looper that is gone.
        started.set(false);

        if (ownsHandlerThread && handlerThread != null) {
            // quitSafely lets messages already due run first, and join waits until the thread has
            // ended.
            handlerThread.quitSafely();
            try {
                handlerThread.join();
                handlerThread = null;
                handler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            handler.removeCallbacksAndMessages(this);
        }
    }

    /**
     * 相机打开后创建Capture Request与CaptureSession
     */
    private void createCaptureSession() {
        try {
            // TEMPLATE_RECORD presets the request for video recording.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            // The output depends on the mode: an ImageReader surface for YUV frames, or a Surface
            // over the helper's SurfaceTexture for texture frames.
            if (!useTextureFrames) {
                startImageReader();
                previewSurface = imageReader.getSurface();
            } else {
                try {
                    startTextureListening();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                previewSurface = new Surface(surfaceTextureHelper.getSurfaceTexture());
            }

            // 添加输出Surface
            requestBuilder.addTarget(previewSurface);
            // The stored fps range is divided by fpsUnit to form the AE target range; for example,
            // a stored range of 15000 to 30000 with fpsUnit 1000 becomes 15 to 30.
            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<>(captureConfig.fpsRange.minFps / fpsUnit, captureConfig.fpsRange.maxFps / fpsUnit));

            // 配置CaptureSession
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface), sessionStateCallback, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startTextureListening() {
        if (surfaceTextureHelper == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        if (captureConfig == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            captureConfig = new CaptureFormat(ConfigStrings.getString(""), 640, 480, 0, 30);
        }
        // The texture is sized to the chosen capture size before listening starts, and each frame
        // then arrives in onTextureFrame on the texture thread.
        surfaceTextureHelper.setTextureSize(captureConfig.width, captureConfig.height);
        surfaceTextureHelper.startListening((textureId, transformMatrix, timestampNs) -> onTextureFrame(textureId, transformMatrix, timestampNs));
    }

    private void startImageReader() {
        checkCameraThread();
        if (captureConfig == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            captureConfig = new CaptureFormat(ConfigStrings.getString(""), 640, 480, 0, 30);
        }
        // The reader matches the chosen size in YUV_420_888 and holds at most two images, so each
        // image must be closed before more can be acquired.
        imageReader = ImageReader.newInstance(captureConfig.width, captureConfig.height, ImageFormat.YUV_420_888, 2);
        if (imageReader == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        imageReader.setOnImageAvailableListener(imageListener, handler);
    }

    private void checkCameraThread() {
        // Throws unless the caller runs on the handler's looper thread; the device, session and
        // capture-failure callbacks and the release steps rely on this.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
    }

    /**
     * 在getCameraCharacteristics之前需要先调用此方法，如果无摄像头则立刻抛出运行异常终止，
     * 按前后置偏好选中摄像头并读取其参数
     */
    private void selectInitialCamera() {
        cameraIds = Camera2Helper.listCameraIds(cameraManager);
        if (cameraIds == null || cameraIds != null && cameraIds.size() <= 0) {
            // 此处不会出现空指针异常因为短路
            throw new RuntimeException(ConfigStrings.getString(""));
        }
        // Walks the ids in order and stops at the first whose facing matches preferFrontCamera; if
        // none matches, the last id stays selected.
        for (String id : cameraIds) {
            cameraId = id;
            try {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException | IllegalArgumentException e) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                // On failure it returns early, before the orientation and active array are read.
                return;
            }
            Integer ft = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            if (preferFrontCamera) {
                if (ft.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                    frontFacing = true;
                    break;
                }
            } else {
                if (!ft.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                    frontFacing = false;
                    break;
                }
            }
        }
        sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);//输出缩放测光等计算的主区域大小
    }

    private void reopenCameraFromTask() {
        reopenCamera();
    }

    private void reopenForSwitch() {
        reopenCamera();
        // The switch is reported done right after the reopen is requested; the new session may
        // still be opening.
        if (errorObserver != null) {
            errorObserver.onCameraSwitchDone(frontFacing);
        }
        // Clearing switching lets both frame paths deliver frames again.
        synchronized (this.switchLock) {
            switching = false;
        }
    }

    private void setFlashMode(boolean mode) {
        try {
            if (mode) {
                // TORCH keeps the flash lit continuously rather than firing it for each capture.
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            // The flash change takes effect only once the repeating request is reissued.
            applyRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void reportTimestamp(long timestampMs) {
        // Records the frame timestamp twice, once tagged with the High channel type and once with
        // the Base channel type.
        ProfileReporter.getInstance().record(ConfigStrings.getString(""), ConfigStrings.getString(""), "", 0);
        ProfileReporter.getInstance().recordValue(ConfigStrings.getString(""), ConfigStrings.getString(""), String.valueOf(VideoChannel2.VideoChannelType.High.videoType()), String.valueOf(timestampMs), 0);
        ProfileReporter.getInstance().recordValue(ConfigStrings.getString(""), ConfigStrings.getString(""), String.valueOf(VideoChannel2.VideoChannelType.Base.videoType()), String.valueOf(timestampMs), 0);
    }

    private void openCamera() {
        try {
            // Resetting here makes the first-frame callback fire once for each open.
            firstFrameReported = false;
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + frontFacing + ConfigStrings.getString("") + sensorOrientation + ConfigStrings.getString("") + cameraId);
            // Opening is asynchronous; cameraStateCallback receives the result on handler.
            cameraManager.openCamera(cameraId, cameraStateCallback, handler);
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onCameraError(ConfigStrings.getString(""));
            }
        }
    }

    /**
     * 查询相机硬件的支持等级，LEGACY及未知等级视为不支持Camera2
     *
     * @param cameraId 相机id
     * @return 是否支持
     */
    public boolean isHardwareLevelSupported(String cameraId) {
        if (cameraManager == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return false;
        }
        try {
            int deviceLevel = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            boolean supported = true;
            String levelStr = null;
            // LIMITED, FULL, LEVEL_3 and EXTERNAL count as supported; LEGACY, unknown levels, a
            // missing manager and lookup failures all return false.
            switch (deviceLevel) {
                case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                    levelStr = ConfigStrings.getString("");
                    break;
                case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                    levelStr = ConfigStrings.getString("");
                    break;
                case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                    levelStr = ConfigStrings.getString("");
                    break;
                case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                    levelStr = ConfigStrings.getString("");
                    break;
                case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                    levelStr = ConfigStrings.getString("");
                    supported = false;
                    break;
                default:
                    supported = false;
                    levelStr = ConfigStrings.getString("");
            }
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + Build.VERSION.SDK_INT + ConfigStrings.getString("") + levelStr);
            return supported;
        } catch (AndroidException e) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
        }
        return false;
    }

    private void releaseCameraAndCount(CountDownLatch barrier) {
        releaseCamera();
        // Counting down only after the release lets stopCapture's await return once the camera is
        // closed.
        barrier.countDown();
    }

    private void applyZoom(int level) {
        if (captureSession != null) {
            // Crops a centred region of the active array. For a 4000x3000 array at ratio 4.0, the
            // centre is (2000, 1500) and the deltas are 4000 / 8 = 500 and 3000 / 8 = 375, so the
            // crop is (1500, 1125, 2500, 1875); ratio 1.0 gives the full array.
            float newZoom = zoomRatios.get(level) / 100f;
            int centerX = activeArraySize.width() / 2;
            int centerY = activeArraySize.height() / 2;
            int deltaX = (int) (activeArraySize.width() / (newZoom * 2.0));
            int deltaY = (int) (activeArraySize.height() / (newZoom * 2.0));
            Rect cropRegion = new Rect(centerX - deltaX, centerY - deltaY, centerX + deltaX, centerY + deltaY);

            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            try {
                applyRepeatingRequest();
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
                return;
            }
            // currentZoom changes only if the repeating request was accepted; without a session
            // nothing changes.
            currentZoom = level;
        }
    }

    private void applyMeteringRegion(MeteringRectangle regionToMeter) {
        // Sets auto-focus mode along with the exposure regions, then reissues the repeating
        // request.
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{regionToMeter});

        try {
            applyRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void applyFocusRegion(Rect region) {
        // Weight 0 is the low end of MeteringRectangle's weight range.
        MeteringRectangle mRegion = new MeteringRectangle(region, 0);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{mRegion});
        // AF_TRIGGER_START asks the camera to begin an auto-focus scan over the region.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        try {
            applyRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void notifyCapturerStarted(boolean success) {
        // The old watchdog is stopped before a new one is made, so reopens do not leave several
        // running; with no errorCallback the stopped one stays referenced.
        if (frameMonitor != null) {
            frameMonitor.stop();
        }
        if (errorCallback != null) {
            frameMonitor = new CaptureWatchdog(errorCallback);
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(success);
        }
    }

    private void notifyCapturerStopped() {
        // The watchdog is stopped and dropped before observers hear that capture stopped.
        if (frameMonitor != null) {
            frameMonitor.stop();
            frameMonitor = null;
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    // 根据请求的宽、高、帧率，从相机支持的配置中选择一组最合适的
    private boolean chooseFormat(int width, int height, int fps) {
        // The requested values are stored even when no format can be chosen.
        captureWidth = width;
        captureHeight = height;
        captureFps = fps;
        Range<Integer>[] frameRateRangeVector = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // The scale is derived from the device's own ranges, then used both to build the supported
        // list and later to form the AE target range.
        fpsUnit = Camera2Helper.getFrameRateScale(frameRateRangeVector);
        List<CaptureFormat.FpsRange> supportedFpsRanges = Camera2Helper.getFpsRanges(frameRateRangeVector, fpsUnit);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + supportedFpsRanges);

        List<Size> supportedSizes = Camera2Helper.getSupportedSizes(cameraCharacteristics);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + supportedSizes);

        // Returns false and keeps the previous captureConfig when the camera reports no fps ranges
        // or no sizes.
        if (supportedFpsRanges.isEmpty() || supportedSizes.isEmpty()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return false;
        } else {
            //根据传入的帧率、宽度、高度，获取最接近的帧率范围和分辨率
            CaptureFormat.FpsRange fpsRange = CameraFormatUtils.pickFpsRange(supportedFpsRanges, captureFps);
            Size captureSize = CameraFormatUtils.pickSize(supportedSizes, width, height);
            captureConfig = new CaptureFormat(ConfigStrings.getString(""),
                    captureSize.getWidth(),
                    captureSize.getHeight(),
                    fpsRange);
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + captureConfig.width + ConfigStrings.getString("") + captureConfig.height + ConfigStrings.getString("") + captureConfig.fpsRange.toString());
            return true;
        }
    }

    private void onTextureFrame(final int oesTextureId, final float[] transformMatrix, final long timestampNs) {
        // Runs on the texture thread, not the camera thread.
        surfaceTextureHelper.checkIsOnTextureThread();
        synchronized (switchLock) {
            if (this.switching) {
                // 切换摄像头时丢弃当前帧
                surfaceTextureHelper.returnTextureFrame();
                Trace.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return;
            }
        }
        if (errorCallback != null && !firstFrameReported) {
            errorCallback.onFirstFrameAvailable();
            firstFrameReported = true;
        }

        Matrix matrix = RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);
        // The buffer's release action returns the texture frame, so the SurfaceTexture is freed
        // once every reference is gone.
        final TextureFrameBuffer textureFrameBuffer = new TextureFrameBuffer(captureConfig.width,
                captureConfig.height,
                VideoFrame.TextureBuffer.Type.OES,
                oesTextureId,
                matrix,
                surfaceTextureHelper,
                new Runnable() {
                    @Override
                    public void run() {
                        surfaceTextureHelper.returnTextureFrame();
                    }
                });

        // flip buffer.
        final VideoFrame.TextureBuffer xflipBuffer;
        // Every path rotates by -90. A front camera whose orientation is 270 sets the first flag,
        // any other front orientation such as 90 sets the second flag, and the back camera sets
        // neither.
        if (frontFacing) {
            if (sensorOrientation % 360 == 270) {
                xflipBuffer = TextureFrameBuffer.withTransform(textureFrameBuffer, true, false, -90);
            } else {
                xflipBuffer = TextureFrameBuffer.withTransform(textureFrameBuffer, false, true, -90);
            }
        } else {
            xflipBuffer = TextureFrameBuffer.withTransform(textureFrameBuffer, false, false, -90);
        }

        // As in the YUV path, rotation is the sensor orientation and the timestamp is
        // elapsedRealtime at delivery.
        final VideoFrame videoFrame = new VideoFrame(xflipBuffer, sensorOrientation, SystemClock.elapsedRealtime());
        reportTimestamp(videoFrame.getTimestampMs());

        if (frameMonitor != null) {
            frameMonitor.onFrame();
        }

        if (capturerObserver != null) {
            // Here the reported rate divides the range maximum by fpsUnit.
            capturerObserver.onFrameCaptured(videoFrame, captureConfig.fpsRange.maxFps / fpsUnit, frontFacing);
        }
        // Both the base buffer and the transformed frame are released once the observer has
        // returned.
        textureFrameBuffer.release();
        videoFrame.release();
    }

    private void dumpFrame(Image image, VideoFrame videoFrame) {
        if (image != null) {
            // The dump file is opened once in the app's external files directory and reused;
            // stopCapture closes it.
            if (dumpChannel == null) {
                try {
                    dumpChannel = new FileOutputStream(new File(this.context.getExternalFilesDir(null), ConfigStrings.getString(""))).getChannel();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Raw plane bytes are appended one after another, with no header.
                dumpChannel.write(image.getPlanes()[0].getBuffer());
                dumpChannel.write(image.getPlanes()[1].getBuffer());
                dumpChannel.write(image.getPlanes()[2].getBuffer());
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.close();
        }
        if (videoFrame != null && yuvDump != null) {
            yuvDump.onFrame(videoFrame);
        }
    }

    /**
     * 采集已开始且handler可用时，将任务发布到相机线程
     *
     * @param runnable 要在相机线程执行的任务
     * @return 成功或失败标志位
     */
    boolean postToCameraThread(Runnable runnable) {
        // The order matters: started is checked first, then the handler, and only then is the task
        // posted; false means the task will not run.
        return started.get() && handler != null && handler.post(runnable);
    }

    @Override
    public void setEventListener(CaptureEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 监听状态回调
     */
    private NetworkMonitor.Listener networkListener = new NetworkMonitor.Listener() {
        @Override
        public void onStateChanged(boolean enabled) {
            // The stored state gates every later error event, even while the camera is not being
            // restarted.
            eventsEnabled.set(enabled);
            if (enabled) {
                // getAndSet clears the flag in the same step, so one recovery triggers at most one
                // reopen, and only while capture is started.
                if (started.get() && cameraUnavailable.getAndSet(false)) {
                    postToCameraThread(() -> restartCamera());
                }
            } else {
                return;
            }
        }

        //只有在camera工作且当前不可用时进行本地操作并reopen
        private void restartCamera() {
            reopenCamera();
        }
    };
}
