/*
 * Drives an Android camera through the android.hardware.Camera API on a private HandlerThread and
 * delivers frames to a CapturerObserver, either as preview byte buffers or through a
 * SurfaceTexture. startCapture, stopCapture, switchCamera and changeCaptureFormat only post task
 * objects to that thread; openCamera, configurePreview, switchCameraInternal and closeCamera must
 * run there, which checkCameraThread enforces. initialize must come first, because it creates the
 * texture, the handler thread and the observer link. startCapture sets the running flag before
 * posting, and postDelayedTask refuses work while that flag is false. configurePreview picks the
 * fps range, preview size and picture size, then restarts the preview; in buffer mode it queues a
 * pool of callback buffers that onPreviewFrame recycles after each frame. Zoom, exposure, flash
 * and focus calls read and write camera parameters directly on the caller's thread.
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CaptureUtils;
import com.netease.vcloud.video.capture.CapturerObserver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraCapturer implements SurfaceTexture.OnFrameAvailableListener,
    Camera.PreviewCallback, CameraVideoCapturer {

  private Context context;

  private SurfaceView surfaceView;

  /**
   * Created in initialize on textureId and released by dispose; it is the preview target whenever
   * no SurfaceView was given, and in texture mode it also raises onFrameAvailable.
   */
  private SurfaceTexture cameraTexture;

  // 相机实例
  private android.hardware.Camera camera;

  /**
   * Size, fps range and format currently applied to the camera; it is null until configurePreview
   * applies one and is reset to null by closeCamera, so a reopened camera always gets a full
   * configuration.
   */
  CaptureConfig captureConfig;

  // 相机类型
  private int cameraId;

  /**
   * Filled by openCamera for the open cameraId; its facing and orientation feed
   * getDisplayOrientation and are sent to the observer with every buffer frame.
   */
  @SuppressWarnings("deprecation")
  Camera.CameraInfo cameraInfo;

  // Display orientation.
  int displayOrientation;

  /**
   * The last requested width, height and frame rate, stored by configurePreview so
   * switchCameraInternal can reopen the other camera with the same request.
   */
  private int previewWidth;

  private int previewHeight;

  private int minFps;

  /**
   * Set under switchLock by switchCamera, so a second switch request is rejected while this flag
   * is set.
   */
  volatile boolean switchingCamera;

  /**
   * Counts failed Camera.open attempts in openCamera; a delayed retry is posted only while it
   * stays below 1.
   */
  int retryCount;

  /**
   * Reset by openCamera so onFirstFrameAvailable fires once per opened camera, on its first
   * accepted buffer frame.
   */
  boolean firstFrameSent;

  @SuppressWarnings("deprecation")
  private Camera.AutoFocusCallback autoFocusCallback;

  // 相机事件
  final CameraEventsHandler eventsHandler;

  // 运行状态
  final AtomicBoolean running = new AtomicBoolean();

  // Locking helpers.
  final Object switchLock = new Object();

  /**
   * Held while switchCameraInternal changes cameraId and while openCamera opens and queries the
   * camera, so both steps see one id.
   */
  private final Object cameraLock = new Object();

  /**
   * Handler of the camera thread created in initialize; every task is posted here, and the field
   * is volatile because callers on other threads read it.
   */
  private volatile Handler handler;

  // CapturerObserver instance provided on initialize()
  CapturerObserver observer = null;

  /**
   * Number of preview buffers queued by configurePreview in buffer mode; a change takes effect at
   * the next configuration.
   */
  private int callbackBufferNum = 3;

  /**
   * Maps each queued byte array to its ByteBuffer. Arrays are compared by identity, so
   * onPreviewFrame can tell current buffers from ones left over from an earlier configuration.
   */
  private final Map<byte[], ByteBuffer> bufferMap =
      new HashMap<byte[], ByteBuffer>();

  // 是否通过SurfaceTexture回调帧，否则使用预览Buffer回调
  private final boolean useTexture;

  /**
   * Texture name given to the SurfaceTexture in initialize and passed to the observer with every
   * buffer frame.
   */
  int textureId = 10;

  // focus
  private FocusController focusHelper;

  private boolean autoFocusEnabled = false;

  /**
   * When true, configurePreview replaces the closest-size choice with
   * CaptureUtils.selectRatioResolution.
   */
  private boolean supportedSizeRatio = false;

  // zoom
  private int zoom = 0;

  /**
   * Cached by getMaxZoom and setZoom; it stays 0 until a camera reports zoom support.
   */
  private int maxZoom = 0;

  /**
   * Registered on each camera that openCamera opens.
   */
  private final Camera.ErrorCallback errorCallback =
      new CameraErrorListener(this);

  /**
   * Fails at once when the device reports no camera. The front request maps to camera id 1 and any
   * other request to id 0, which openCamera uses later.
   */
  public CameraCapturer(boolean cameraFront, CameraEventsHandler eventsHandler,
      boolean useTexture) {
    if (CameraUtils.getCameraCount() == 0) {
      throw new RuntimeException(
          ConfigStrings.getString(""));
    }
    if (cameraFront) {
      cameraId = 1;
    } else {
      cameraId = 0;
    }
    this.eventsHandler = eventsHandler;
    this.useTexture = useTexture;
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")+this.useTexture);
  }

  @Override
  public void changeCaptureFormat(int width, int height, int framerate) {
    // Only queues the change; it is dropped when the capturer is not running, because postTask
    // then returns false.
    postTask(new FormatChangeTask(this,width, height, framerate));
  }

  /**
   * Requires initialize to have run, because handler is dereferenced. Quitting the looper makes
   * later posts on it fail, and releasing the texture makes a later startCapture report failure.
   */
  @Override
  public void dispose() {
    autoFocusCallback = null;
    handler.getLooper().quit();
    releaseSurfaceTexture();
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
  }

  @Override
  public SurfaceTexture getCameraTexture() {
    return cameraTexture;
  }

  @Override
  public int getCurrentZoom() {
    return zoom;
  }

  /**
   * Returns 0 when no camera is open or reading parameters throws; the min and max getters below
   * behave the same way.
   */
  @Override
  public int getExposureCompensation() {
    int exposureCompensation = 0;
    try {
      if (camera != null) {
        final Camera.Parameters params = camera.getParameters();
        exposureCompensation = params.getExposureCompensation();
      }
    } catch (Exception err) {

    }
    return exposureCompensation;
  }

  @Override
  public int getMaxExposureCompensation() {
    int maxExposureCompensation = 0;
    try {
      if (camera != null) {
        final Camera.Parameters params = camera.getParameters();
        maxExposureCompensation = params.getMaxExposureCompensation();
      }
    } catch (Exception err) {

    }
    return maxExposureCompensation;
  }

  /**
   * Both branches read the same value. When no camera is open or zoom is unsupported, the last
   * cached maxZoom is returned, which is initially 0.
   */
  @Override
  public int getMaxZoom() {
    try {
      if (camera != null) {
        final Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported() && params.isSmoothZoomSupported()) {
          maxZoom = params.getMaxZoom();
        } else if (params.isZoomSupported()) {
          maxZoom = params.getMaxZoom();
        }
      }
    } catch (Exception err) {
      err.printStackTrace();
    }
    return maxZoom;
  }

  @Override
  public int getMinExposureCompensation() {
    int minExposureCompensation = 0;
    try {
      if (camera != null) {
        final Camera.Parameters params = camera.getParameters();
        minExposureCompensation = params.getMinExposureCompensation();
      }
    } catch (Exception err) {

    }
    return minExposureCompensation;
  }

  /**
   * Must run once before any capture call: a second call throws, as does a null context or
   * observer. It creates the SurfaceTexture, starts the camera HandlerThread whose looper backs
   * handler, and registers this as the frame listener only in texture mode.
   */
  @Override
  public void initialize(Context applicationContext,
      CapturerObserver observer, SurfaceView surfaceview) {
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
    if (applicationContext == null) {
      throw new IllegalArgumentException(
          ConfigStrings.getString(""));
    }
    if (observer == null) {
      throw new IllegalArgumentException(
          ConfigStrings.getString(""));
    }
    if (isInitialized()) {
      throw new IllegalStateException(
          ConfigStrings.getString(""));
    }
    this.context = applicationContext;
    this.observer = observer;
    cameraTexture = new SurfaceTexture(getTextureId());
    if (useTexture) {
      cameraTexture.setOnFrameAvailableListener(this);
    }
    this.surfaceView = surfaceview;
    final HandlerThread thread =
        new HandlerThread(ConfigStrings.getString(""));
    thread.start();
    handler = new Handler(thread.getLooper());
    autoFocusCallback = new AutoFocusListener(new FocusController(context));
  }

  /**
   * Recomputes only the displayOrientation field that is passed with each buffer frame; the
   * camera's own display orientation is set in configurePreview. Failures, such as cameraInfo
   * still being null before any camera was opened, are logged and ignored.
   */
  @SuppressWarnings("deprecation")
  @Override
  public void onConfigurationChanged() {
    try {
      final int rotation = getDeviceRotation();
      displayOrientation = getDisplayOrientation(rotation, cameraInfo);
      AbstractLog.i(ConfigStrings.getString(""),
          ConfigStrings.getString("")
              + cameraInfo.orientation + ConfigStrings
              .getString("") + rotation
              + ConfigStrings.getString("")
              + displayOrientation);
    } catch (Exception err) {
      AbstractLog.w(ConfigStrings.getString(""),
          ConfigStrings.getString(""), err);
    }
  }

  /**
   * Called on the SurfaceTexture's callback thread. The frame work is handed to the camera thread
   * with a plain post, without the token postDelayedTask uses, and is skipped once that thread is
   * gone.
   */
  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    if (handler != null
        && handler.getLooper() != null
        && handler.getLooper().getThread().isAlive()) {
      handler.post(new TextureFrameRunnable(this,surfaceTexture));
    } else {
      AbstractLog.w(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
    }
  }

  /**
   * checkCameraThread throws unless this runs on the camera thread. Frames arriving after capture
   * stopped, or in arrays not in bufferMap, are dropped without being re-queued, so stale buffers
   * leave the camera's pool.
   */
  @Override
  public void onPreviewFrame(byte[] data, android.hardware.Camera callbackCamera) {
    checkCameraThread();
    if (!running.get()) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    } else if (bufferMap.get(data) == null) {
      AbstractLog.w(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    if (this.camera != callbackCamera) {
      throw new RuntimeException(
          ConfigStrings.getString(""));
    }
    // The first accepted frame after an open triggers onFirstFrameAvailable once.
    if (eventsHandler != null && !firstFrameSent) {
      eventsHandler.onFirstFrameAvailable();
      firstFrameSent = true;
    }
    observer.onByteBufferFrameCaptured(textureId, data, captureConfig,
        cameraInfo.orientation, displayOrientation,
        CameraUtils.isFrontFacing(cameraInfo), SystemClock.elapsedRealtime());
    // Returning the array to the camera after the observer call keeps the pool full; the camera
    // will write the next frame into this same array.
    callbackCamera.addCallbackBuffer(data);
  }

  /**
   * @param num 设置使用Buffer个数 默认为3
   */
  @Override
  public void setCallbackBufferNum(int num) {
    this.callbackBufferNum = num;
  }

  /**
   * Has no effect without an open camera; a rejected value is logged and not rethrown.
   */
  @Override
  public void setExposureCompensation(int value) {
    if (camera != null) {
      try {
        final Camera.Parameters params = camera.getParameters();
        params.setExposureCompensation(value);
        camera.setParameters(params);
      } catch (Exception err) {
        AbstractLog.w(ConfigStrings.getString(""),
            ConfigStrings.getString(""), err);
      }
    }
  }

  /**
   * Returns 0 when the mode is applied or no camera is open, 2 when the camera lists no flash
   * modes or lacks the required one, and 1 when reading parameters throws. A failed setParameters
   * is only logged and still returns 0.
   */
  @Override
  public int setFlash(boolean enable) {
    int ret = 0;
    try {
      if (camera != null) {
        final Camera.Parameters params = camera.getParameters();
        final List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null) {
          ret = 2;
        } else if (!flashModes
            .contains(ConfigStrings.getString(""))) {
          AbstractLog.i(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
          ret = 2;
        } else {
          params
              .setFlashMode(
                  enable ? ConfigStrings.getString("") : ConfigStrings
                      .getString(""));
          try {
            camera.setParameters(params);
          } catch (Exception e) {
            AbstractLog.w(ConfigStrings.getString(""),
                ConfigStrings.getString(""), e);
          }
        }
      }
    } catch (Exception e) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""), e);
      ret = 1;
    }
    return ret;
  }

  /**
   * Creates the FocusController lazily against the current camera. closeCamera discards it, so the
   * first call after a reopen binds a new one.
   */
  @Override
  public void setFocusArea(float x, float y, int type) {
    if (isInitialized() && camera != null) {
      if (focusHelper == null) {
        focusHelper = new FocusController(context);
        focusHelper.setCamera(camera);
      }
      focusHelper.focusAt(x, y, type);
    } else {
      AbstractLog.w(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
    }
  }

  /**
   * Only takes effect once setFocusArea has created the helper, and the callback is lost with the
   * helper when the camera closes.
   */
  @Override
  @SuppressWarnings("deprecation")
  public void setFocusAreaCallback(final AreaFocusCallback callback) {
    if (focusHelper != null) {
      focusHelper.setAreaFocusCallback(callback);
    }
  }

  /**
   * @param supportedSizeRatio 设置为true 根据采集宽高选择预览分辨率
   */
  @Override
  public void setSupportedSizeRatio(boolean supportedSizeRatio) {
    this.supportedSizeRatio = supportedSizeRatio;
  }

  /**
   * The value is stored even without a camera, so getCurrentZoom echoes it. With a camera it is
   * clamped to 0..maxZoom; for example, 45 with maxZoom 30 becomes 30, and -5 becomes 0.
   */
  @Override
  public void setZoom(int zoom) {
    this.zoom = zoom;
    try {
      if (camera != null) {
        final Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
          maxZoom = params.getMaxZoom();
          if (this.zoom > maxZoom) {
            this.zoom = maxZoom;
          } else if (this.zoom < 0) {
            this.zoom = 0;
          }
          params.setZoom(this.zoom);
          try {
            camera.setParameters(params);
          } catch (Exception e) {
            AbstractLog.w(ConfigStrings.getString(""),
                ConfigStrings.getString(""), e);
          }
        }
      }
    } catch (Exception err) {
      AbstractLog.w(ConfigStrings.getString(""),
          ConfigStrings.getString(""), err);
      err.printStackTrace();
    }
  }

  /**
   * Runs on the caller's thread and only queues StartCaptureTask. A failure to start is reported
   * through observer.onCapturerStarted(false) and onCameraError.
   */
  @Override
  public void startCapture(int width, int height, int framerate) {
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("") + width
            + ConfigStrings.getString("") + height
            + ConfigStrings.getString("") + framerate);
    if (!isInitialized()) {
      throw new IllegalStateException(
          ConfigStrings.getString(""));
    }
    if (cameraTexture == null) {
      observer.onCapturerStarted(false);
      if (eventsHandler != null) {
        eventsHandler.onCameraError(
            ConfigStrings.getString(""));
      }
      return;
    }
    // running must be set before posting, because postDelayedTask refuses tasks while it is false.
    // A second start while running is ignored, and a failed post clears the flag again.
    if (running.getAndSet(true)) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    final boolean isTaskPosted = postTask(new StartCaptureTask(this,width,height, framerate));
    if (!isTaskPosted) {
      observer.onCapturerStarted(false);
      if (eventsHandler != null) {
        eventsHandler.onCameraError(
            ConfigStrings.getString(""));
      }
      running.set(false);
    }
  }

  /**
   * Blocks the caller until StopCaptureTask counts the latch down or 3000 ms pass. On timeout the
   * camera thread's stack is logged and an error is raised, but onCapturerStopped is still called;
   * when the task cannot be posted, for example because capture is not running, it returns without
   * calling it.
   */
  @Override
  public void stopCapture() throws InterruptedException {
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
    final CountDownLatch barrier = new CountDownLatch(1);
    final boolean isTaskPosted = postTask(new StopCaptureTask(this,barrier));
    if (!isTaskPosted) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    final boolean didTimeout = !barrier.await(3000, TimeUnit.MILLISECONDS);
    if (didTimeout) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      logThreadStack();
      if (eventsHandler != null) {
        eventsHandler.onCameraError(
            ConfigStrings.getString(""));
      }
    }
    observer.onCapturerStopped();
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
  }

  /**
   * Rejects the request when there are fewer than two cameras or while another switch is pending.
   * The check and the set of switchingCamera share switchLock, so two callers cannot both pass.
   */
  @SuppressWarnings("deprecation")
  @Override
  public void switchCamera(CameraSwitchHandler switchEventsHandler) {
    if (CameraUtils.getCameraCount() < 2) {
      if (switchEventsHandler != null) {
        switchEventsHandler.onCameraSwitchError(
            ConfigStrings.getString(""));
      }
      return;
    }
    synchronized (switchLock) {
      if (switchingCamera) {
        AbstractLog.e(ConfigStrings.getString(""),
            ConfigStrings.getString(""));
        if (switchEventsHandler != null) {
          switchEventsHandler.onCameraSwitchError(
              ConfigStrings.getString(""));
        }
        return;
      }
      switchingCamera = true;
    }
    final boolean isTaskPosted = postTask(new SwitchCameraTask(this,switchEventsHandler));
    if (!isTaskPosted) {
      if (switchEventsHandler != null) {
        switchEventsHandler.onCameraSwitchError(
            ConfigStrings.getString(""));
      }
    }
  }

  private void onPreviewStarted() {
  }

  private int getTextureId() {
    return textureId;
  }

  private void resetCameraState() {
  }

  private void releaseSurfaceTexture() {
    if (cameraTexture != null) {
      cameraTexture.release();
      cameraTexture = null;
      AbstractLog.i(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
    }
  }

  /**
   * True once initialize has set both context and observer.
   */
  private boolean isInitialized() {
    return context != null && observer != null;
  }

  /**
   * Throws when called off the camera thread; before initialize, when handler is still null, it
   * only logs.
   */
  private void checkCameraThread() {
    if (handler == null) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
    } else if (Thread.currentThread() != handler.getLooper().getThread()) {
      throw new IllegalStateException(
          ConfigStrings.getString(""));
    }
  }

  /**
   * Converts the display's Surface rotation constant to degrees, for example ROTATION_270 to 270;
   * with no window manager it assumes 0.
   */
  private int getDeviceRotation() {
    final WindowManager wm =
        (WindowManager) context
            .getSystemService(ConfigStrings.getString(""));
    switch (wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      case Surface.ROTATION_0:
      default:
        return 0;
    }
  }

  /**
   * Logs the camera thread's current stack; stopCapture uses it when the stop task does not finish
   * in time.
   */
  private void logThreadStack() {
    final Thread camera_thread = handler != null ? handler.getLooper().getThread() : null;
    if (camera_thread != null) {
      final StackTraceElement[] cameraStackTraces = camera_thread
          .getStackTrace();
      if (cameraStackTraces.length > 0) {
        AbstractLog.i(ConfigStrings.getString(""),
            ConfigStrings.getString(""));
        for (final StackTraceElement s : cameraStackTraces) {
          AbstractLog.i(ConfigStrings.getString(""), s.toString());
        }
      }
    }
  }

  /**
   * Closes the camera without clearing running, so the following openCamera proceeds. It then
   * moves to the next id modulo the camera count (1 becomes 0 with two cameras, 1 becomes 2 with
   * three) and reopens with the size and rate stored by the last configurePreview.
   */
  final void switchCameraInternal() {
    checkCameraThread();
    if (!running.get()) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
    closeCamera(false);
    synchronized (cameraLock) {
      cameraId = (cameraId + 1) % android.hardware.Camera.getNumberOfCameras();
    }
    openCamera(previewWidth, previewHeight, minFps);
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
  }

  /**
   * Chooses the fps range, preview size and picture size for the request. When these differ from
   * captureConfig, it stops the preview, applies the defaults and the new parameters, sets the
   * display orientation, queues fresh buffers in buffer mode and restarts the preview; a request
   * that resolves to the current configuration returns without touching the camera.
   */
  @SuppressWarnings("deprecation")
  final void configurePreview(int width, int height, int framerate) {
    checkCameraThread();
    if (!running.get() || camera == null) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + width + ConfigStrings.getString("") + height
            + ConfigStrings.getString("") + framerate);
    previewWidth = width;
    previewHeight = height;
    minFps = framerate;
    final Camera.Parameters parameters = camera.getParameters();
    List<CaptureConfig.FpsRange> supportedFpsRanges =
        CameraUtils.toFpsRanges(parameters.getSupportedPreviewFpsRange());
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + supportedFpsRanges);
    // The camera's fps ranges are scaled by 1000, so for framerate 30 only ranges with a max of at
    // least 30000 survive: [15000,15000] is dropped while [15000,30000] stays. If none qualify,
    // the full list is kept.
    final List<CaptureConfig.FpsRange> filteredFpsRange = new ArrayList<CaptureConfig.FpsRange>();
    for (int i = 0; i < supportedFpsRanges.size(); i++) {
      if (supportedFpsRanges.get(i).max >= framerate * 1000) {
        filteredFpsRange.add(supportedFpsRanges.get(i));
      }
    }
    if (!filteredFpsRange.isEmpty()) {
      supportedFpsRanges = filteredFpsRange;
    }
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + supportedFpsRanges);
    final CaptureConfig.FpsRange fpsRange =
        CaptureUtils.selectFpsRange(supportedFpsRanges, framerate);
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + fpsRange);
    Resolution previewResolution =
        CaptureUtils.selectClosestResolution(
            CameraUtils.toResolutions(parameters.getSupportedPreviewSizes()),
            previewWidth, previewHeight);
    // With supportedSizeRatio set, the closest-size choice above is replaced by the ratio-based
    // one.
    if (supportedSizeRatio) {
      previewResolution = CaptureUtils.selectRatioResolution(
          CameraUtils.toResolutions(parameters.getSupportedPreviewSizes()),
          previewWidth, previewHeight);
    }
    final CaptureConfig targetCaptureConfig =
        new CaptureConfig(previewResolution.getWidth(),
            previewResolution.getHeight(), fpsRange);
    // An equal configuration means no restart. captureConfig is null after closeCamera, so a
    // freshly opened camera always gets configured.
    if (targetCaptureConfig.equals(captureConfig)) {
      return;
    }
    applyDefaultParameters(parameters);
    // A range with max 0 leaves the camera's current fps range unchanged.
    if (targetCaptureConfig.framerate.max > 0) {
      parameters.setPreviewFpsRange(targetCaptureConfig.framerate.min,
          targetCaptureConfig.framerate.max);
    }
    parameters.setPreviewSize(previewResolution.getWidth(),
        previewResolution.getHeight());
    // The preview format is set only in buffer mode, where frames arrive as byte arrays.
    if (!useTexture) {
      parameters.setPreviewFormat(targetCaptureConfig.imageFormat());
    }
    final List<Resolution> picSize =
        CameraUtils.toResolutions(parameters.getSupportedPictureSizes());
    // The picture size is chosen closest to the requested preview size, not to the preview size
    // that was actually selected.
    final Resolution pictureResolution =
        CaptureUtils.selectClosestResolution(picSize, previewWidth,
            previewHeight);
    parameters.setPictureSize(pictureResolution.getWidth(),
        pictureResolution.getHeight());
    // A running preview is stopped and its buffer callback detached before new parameters are set;
    // on the first configuration nothing is running yet.
    if (captureConfig != null) {
      camera.stopPreview();
      camera.setPreviewCallbackWithBuffer(null);
    }
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + targetCaptureConfig);
    captureConfig = targetCaptureConfig;
    camera.setParameters(parameters);
    final int rotation = getDeviceRotation();
    displayOrientation = getDisplayOrientation(rotation, cameraInfo);
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + cameraInfo.orientation
            + ConfigStrings.getString("")
            + rotation
            + ConfigStrings.getString("")
            + displayOrientation);
    // The camera rotates its preview by this angle, and the same value travels with each buffer
    // frame to the observer.
    camera.setDisplayOrientation(displayOrientation);
    if (!useTexture) {
      // Old arrays are forgotten first, so frames still delivered in them are rejected by
      // onPreviewFrame; each new buffer holds one frame of captureConfig.frameSize() bytes.
      bufferMap.clear();
      for (int i = 0, bufferSize = captureConfig.frameSize(); i < callbackBufferNum; i++) {
        final ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
        bufferMap.put(buffer.array(), buffer);
        camera.addCallbackBuffer(buffer.array());
      }
      // The buffer callback is attached only after the buffers are queued and before startPreview.
      camera.setPreviewCallbackWithBuffer(this);
    }
    camera.startPreview();
    onPreviewStarted();
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
  }

  /**
   * Opens camera on camera thread.
   */
  @SuppressWarnings("deprecation")
  final void openCamera(int width, int height, int framerate) {
    // Does nothing unless capture is running and no camera is open, so a second open must follow
    // closeCamera.
    checkCameraThread();
    if (!running.get()) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    if (camera != null) {
      AbstractLog.e(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
      return;
    }
    // Cleared here so the new camera reports its own first frame.
    firstFrameSent = false;
    Exception err = null;
    try {
      synchronized (cameraLock) {
        AbstractLog.i(ConfigStrings.getString(""),
            ConfigStrings.getString("")
                + cameraId);
        if (eventsHandler != null) {
          eventsHandler.onCameraOpening(cameraId);
        }
        camera = Camera.open(cameraId);
        if (focusHelper != null) {
          focusHelper.setCamera(camera);
        }
        cameraInfo = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
      }
      try {
        // A SurfaceView, when given, takes priority over cameraTexture as the preview target.
        if (surfaceView != null) {
          camera.setPreviewDisplay(surfaceView.getHolder());
          AbstractLog.i(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        } else {
          camera.setPreviewTexture(cameraTexture);
          AbstractLog.i(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        }
        camera.setErrorCallback(errorCallback);
        // configurePreview runs inside this try, so its runtime failures also end in the failure
        // path below, which closes the camera.
        configurePreview(width, height, framerate);
        observer.onCapturerStarted(true);
        // In texture mode the listener is registered again for each opened camera.
        if (useTexture) {
          cameraTexture.setOnFrameAvailableListener(this);
        }
        return;
      } catch (IOException | RuntimeException e) {
        // Failures while setting up the preview skip the retry and go straight to the failure
        // path.
        err = e;
      }
    } catch (RuntimeException e) {
      // Failures from Camera.open or getCameraInfo count toward retryCount; while the count is
      // below the limit, a RetryOpenTask with the same arguments is posted 500 ms later.
      err = e;
      retryCount++;
      // 超过重试次数时按打开失败处理
      if (retryCount < 1) {
        try {
          AbstractLog.e(ConfigStrings.getString(""),
              ConfigStrings.getString("")
                  + e.getMessage());
          postDelayedTask(500, new RetryOpenTask(this, width, height, framerate));
          return;
        } catch (RuntimeException retryError) {
          err = retryError;
        }
      }
    }
    // Failure path: closeCamera(true) clears running and drops queued tasks, and then the start is
    // reported as failed.
    AbstractLog.e(ConfigStrings.getString(""),
        ConfigStrings.getString("")
            + err.getMessage());
    closeCamera(true);
    observer.onCapturerStarted(false);
    if (eventsHandler != null) {
      eventsHandler.onCameraError(
          ConfigStrings.getString(""));
    }
  }

  /**
   * Sets the flash, white balance, focus and antibanding modes only when the camera lists each
   * configured mode, and turns on video stabilization when it is supported. configurePreview calls
   * it only when it applies a new configuration.
   */
  @SuppressWarnings("deprecation")
  private void applyDefaultParameters(Camera.Parameters parameters) {
    final List<String> flashModeList = parameters.getSupportedFlashModes();
    if (flashModeList != null) {
      if (flashModeList.contains(ConfigStrings.getString(""))) {
        parameters.setFlashMode(ConfigStrings.getString(""));
        AbstractLog.i(ConfigStrings.getString(""),
            ConfigStrings.getString(""));
      }
    }
    final List<String> whiteBalanceModelList = parameters.getSupportedWhiteBalance();
    if (whiteBalanceModelList != null) {
      if (whiteBalanceModelList.contains(ConfigStrings.getString(""))) {
        parameters.setWhiteBalance(ConfigStrings.getString(""));
        AbstractLog.i(ConfigStrings.getString(""),
            ConfigStrings.getString(""));
      }
    }
    final List<String> focusModel = parameters.getSupportedFocusModes();
    if (focusModel != null) {
      if (focusModel.contains(ConfigStrings.getString(""))) {
        parameters.setFocusMode(ConfigStrings.getString(""));
        AbstractLog.i(ConfigStrings.getString(""),
            ConfigStrings.getString(""));
      }
    }
    final List<String> antibandingModelList = parameters.getSupportedAntibanding();
    if (antibandingModelList != null) {
      if (antibandingModelList.contains(ConfigStrings.getString(""))) {
        parameters.setAntibanding(ConfigStrings.getString(""));
        AbstractLog.i(ConfigStrings.getString(""),
            ConfigStrings.getString(""));
      }
    }
    if (parameters.isVideoStabilizationSupported()) {
      parameters.setVideoStabilization(true);
      AbstractLog.i(ConfigStrings.getString(""),
          ConfigStrings.getString(""));
    }
  }

  /**
   * With isRelease true, capture stops: running is cleared and every task posted with this as
   * token is removed from the queue. With false, as in a switch, running stays set so the
   * following openCamera proceeds.
   */
  void closeCamera(boolean isRelease) {
    checkCameraThread();
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
    if (isRelease) {
      running.set(false);
      handler.removeCallbacksAndMessages(this);
    }
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
    if (camera != null) {
      // Preview and callbacks are detached before release; errors here are only logged, so the
      // camera is still released below.
      try {
        resetCameraState();
        camera.stopPreview();
        camera.setPreviewCallbackWithBuffer(null);
        camera.setPreviewTexture(null);
      } catch (Exception e) {
        AbstractLog.e(ConfigStrings.getString(""),
            ConfigStrings.getString("")
                + e.getMessage());
      }
    }
    // Clearing the buffers and captureConfig makes the next configurePreview rebuild everything
    // instead of returning early.
    bufferMap.clear();
    captureConfig = null;
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
    if (focusHelper != null) {
      focusHelper.release();
      focusHelper = null;
    }
    if (camera != null) {
      camera.release();
      camera = null;
    }
    if (eventsHandler != null) {
      eventsHandler.onCameraClosed();
    }
    AbstractLog.i(ConfigStrings.getString(""),
        ConfigStrings.getString(""));
  }

  private boolean postTask(Runnable task) {
    return postDelayedTask(0, task);
  }

  /**
   * Returns false when there is no handler or capture is not running. Tasks are posted with this
   * as token so closeCamera(true) can remove them, and postAtTime returns false once the looper
   * has quit.
   */
  private boolean postDelayedTask(int delay, Runnable task) {
    return handler != null && running.get() && handler
        .postAtTime(task, CameraCapturer.this,
            (SystemClock.uptimeMillis() + delay));
  }

  /**
   * Front cameras are mirrored, so the angle is negated: orientation 270 at rotation 0 gives 270,
   * and 360 - 270 = 90; at rotation 90, (270 + 90) % 360 = 0 stays 0. Back cameras subtract the
   * rotation: orientation 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
   */
  private int getDisplayOrientation(int deviceRotation,
      Camera.CameraInfo cameraInfo) {
    int result;
    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (cameraInfo.orientation + deviceRotation) % 360;
      result = (360 - result) % 360;
    } else {
      result = (cameraInfo.orientation - deviceRotation + 360) % 360;
    }
    return result;
  }

  @Override
  public void setAutoFocus(boolean enable) {
  }

  @Override
  public void setFocus() {
  }
}
