/*
 * Captures the device screen through MediaProjection into a VirtualDisplay that draws on the
 * SurfaceTextureHelper's texture, and wraps each texture update as a VideoFrame for the observer.
 * initialize must come first: it checks its arguments and stores the context, helper, observer and
 * projection manager. startCapture then obtains the projection from the stored permission result,
 * posts display creation and orientation tracking to the helper's handler thread, and starts
 * listening for textures. stopCapture tears all of that down on the same thread. The capture size
 * is always taken from the screen's real metrics, not from the requested width and height; it is
 * refreshed on rotation and on changeCaptureFormat, and the display is rebuilt at the new size.
 */
package com.netease.nrtc.video.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;

@TargetApi(21)
public class ScreenVideoCapturer extends IVideoCapturer {
    private static final String TAG = ConfigStrings.getString("");
    /**
     * Density passed to every VirtualDisplay this class creates.
     */
    private static int VIRTUAL_DISPLAY_DPI = 400;
    private Context mApplicationContext;
    private int mHeight;
    private IVideoCapturer.VideoCapturerObserver mObserver;
    private int mWidth;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mMediaProjectionManager;
    private boolean mInitialized = false;
    /**
     * Created by listenOrientationChange during startCapture and disabled by stopCapture.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Last seen Configuration orientation, the baseline that rotation events are compared against.
     */
    private int mOrientation;
    /**
     * Result data from the screen-capture consent flow; each startCapture uses it to obtain a new
     * projection.
     */
    private final Intent mMediaProjectionPermissionResultData;
    private final MediaProjection.Callback mMediaProjectionCallback;
    private VirtualDisplay mVirtualDisplay;

    public ScreenVideoCapturer(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mMediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mMediaProjectionCallback = mediaProjectionCallback;
    }

    /**
     * Sets the texture size before creating the display so texture buffers match the display's
     * pixels. Needs mMediaProjection, so it can only run after startCapture has obtained one, and
     * it uses whatever mWidth and mHeight hold at the time. The display callbacks only log.
     */
    private void createVirtualDisplay() {
        this.mSurfaceTextureHelper.setTextureSize(this.mWidth, this.mHeight);
        this.mVirtualDisplay = this.mMediaProjection.createVirtualDisplay(ConfigStrings.getString(""), this.mWidth, this.mHeight, VIRTUAL_DISPLAY_DPI, 3, new Surface(this.mSurfaceTextureHelper.getSurfaceTexture()), new VirtualDisplay.Callback() {
            @Override
            public void onPaused() {
                super.onPaused();
                Trace.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            @Override
            public void onResumed() {
                super.onResumed();
                Trace.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            @Override
            public void onStopped() {
                super.onStopped();
                Trace.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        }, null);
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.mApplicationContext.getSystemService(ConfigStrings.getString(""))).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    private void listenOrientationChange() {
        if (this.mApplicationContext != null) {
            this.mOrientation = this.mApplicationContext.getResources().getConfiguration().orientation;
            // Angle events arrive often, but the display is rebuilt only when the Configuration
            // orientation actually changes, for example from portrait to landscape.
            this.mOrientationListener = new OrientationEventListener(this.mApplicationContext, 2) {
                @Override
                public void onOrientationChanged(int orientation) {
                    Configuration config = ScreenVideoCapturer.this.mApplicationContext.getResources().getConfiguration();
                    int newOrientation = config.orientation;
                    if (ScreenVideoCapturer.this.mOrientation != newOrientation) {
                        DisplayMetrics metrics = ScreenVideoCapturer.this.getDisplayMetrics();
                        ScreenVideoCapturer.this.mWidth = metrics.widthPixels;
                        ScreenVideoCapturer.this.mHeight = metrics.heightPixels;
                        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + newOrientation + ConfigStrings.getString("") + ScreenVideoCapturer.this.mWidth + ConfigStrings.getString("") + ScreenVideoCapturer.this.mHeight);
                        // The display is rebuilt only while capture is running; the new size is
                        // still stored either way.
                        if (ScreenVideoCapturer.this.mVirtualDisplay != null) {
                            ScreenVideoCapturer.this.mVirtualDisplay.release();
                            ScreenVideoCapturer.this.createVirtualDisplay();
                        }
                        ScreenVideoCapturer.this.mOrientation = newOrientation;
                    }
                }
            };
            this.mOrientationListener.enable();
        }
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        Trace.i(TAG, ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + framerate);

        // Only warns and carries on.
        if (!this.mInitialized) {
            Trace.w(TAG, ConfigStrings.getString(""));
        }

        // No display means capture is not running, so there is nothing to resize; the requested
        // width, height and framerate are never used.
        if (this.mVirtualDisplay == null) {
            return;
        }
        // Blocks until the rebuild finishes on the helper's thread, so the rebuild does not
        // overlap display creation or teardown posted to that thread.
        ThreadUtils.runOnThreadBlocking(this.mSurfaceTextureHelper.getHandler(), () -> {
            DisplayMetrics metrics = this.getDisplayMetrics();
            this.mWidth = metrics.widthPixels;
            this.mHeight = metrics.heightPixels;
            this.mVirtualDisplay.release();
            this.createVirtualDisplay();
        });
    }

    @Override
    public synchronized void dispose() {
        Trace.i(TAG, ConfigStrings.getString(""));
        // Only clears the flag; display and projection resources are released by stopCapture. A
        // later startCapture throws until initialize runs again.
        this.mInitialized = false;
    }

    @Override
    public Type getType() {
        return Type.SCREEN_CAST;
    }

    @Override
    public synchronized void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {
        Trace.i(TAG, ConfigStrings.getString(""));
        // A repeat call is ignored, keeping the first observer, helper and context.
        if (this.mInitialized) {
            Trace.w(TAG, ConfigStrings.getString(""));
        } else if (capturerObserver == null) {
            throw new RuntimeException(ConfigStrings.getString(""));
        } else {
            // The observer is stored before the helper and context are checked, so a call that
            // then throws still replaces mObserver.
            this.mObserver = capturerObserver;
            if (surfaceTextureHelper == null) {
                throw new RuntimeException(ConfigStrings.getString(""));
            } else if (applicationContext == null) {
                throw new RuntimeException(ConfigStrings.getString(""));
            } else {
                this.mSurfaceTextureHelper = surfaceTextureHelper;
                this.mApplicationContext = applicationContext;
                this.mMediaProjectionManager = (MediaProjectionManager) applicationContext.getSystemService(ConfigStrings.getString(""));
                this.mInitialized = true;
            }
        }
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        Trace.i(TAG, ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + framerate);

        if (!this.mInitialized) {
            // Unlike the other methods, starting before initialize throws instead of just warning.
            throw new IllegalStateException(ConfigStrings.getString(""));
        }

        this.mMediaProjection = this.mMediaProjectionManager.getMediaProjection(-1, this.mMediaProjectionPermissionResultData);
        // Lets the caller's callback hear when the projection is stopped, including from outside
        // this class.
        this.mMediaProjection.registerCallback(this.mMediaProjectionCallback, null);

        // Not blocking: startCapture returns before the display exists, and
        // onCapturerStarted(true) is called later from the helper's thread.
        ThreadUtils.runOnThread(this.mSurfaceTextureHelper.getHandler(), () -> {
            DisplayMetrics metrics = this.getDisplayMetrics();
            this.mWidth = metrics.widthPixels;
            this.mHeight = metrics.heightPixels;
            this.createVirtualDisplay();

            this.mObserver.onCapturerStarted(true);
            this.listenOrientationChange();
        });

        this.mSurfaceTextureHelper.startListening((oesTextureId, transformMatrix, timestampNs) -> {
            // Each texture update is wrapped at the current mWidth and mHeight. The rotation comes
            // from the current display, and the timestamp is SystemClock.elapsedRealtime in
            // milliseconds instead of the supplied timestampNs.
            VideoFrame.TextureBuffer buffer = this.mSurfaceTextureHelper.createTextureBuffer(this.mWidth, this.mHeight, RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix));
            VideoFrame frame = new VideoFrame(buffer, VideoUtils.getDisplayRotation(this.mApplicationContext), SystemClock.elapsedRealtime());

            if (this.mObserver != null) {
                // Always reports 30 fps, whatever framerate startCapture received.
                this.mObserver.onFrameCaptured(frame, 30, false);
            }
            frame.release();
        });
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        Trace.i(TAG, ConfigStrings.getString(""));

        if (!this.mInitialized) {
            // Only warns; the teardown below still runs.
            Trace.w(TAG, ConfigStrings.getString(""));
        }

        // Blocks until teardown is done. The orientation listener is disabled first so it cannot
        // rebuild the display mid-teardown. Texture listening stops before the display is
        // released, and nulling the display makes a later changeCaptureFormat return early.
        ThreadUtils.runOnThreadBlocking(this.mSurfaceTextureHelper.getHandler(), () -> {
            if (this.mOrientationListener != null) {
                this.mOrientationListener.disable();
            }
            this.mSurfaceTextureHelper.stopListening();

            if (this.mObserver != null) {
                this.mObserver.onCapturerStopped();
            }

            if (this.mVirtualDisplay != null) {
                this.mVirtualDisplay.release();
                this.mVirtualDisplay = null;
            }
            if (this.mMediaProjection != null) {
                this.mMediaProjection.unregisterCallback(this.mMediaProjectionCallback);
                // Unregisters before stopping, so this teardown does not trigger the caller's
                // callback through this registration.
                this.mMediaProjection.stop();
                this.mMediaProjection = null;
            }
        });
    }

}
