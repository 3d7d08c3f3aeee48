/*
 * Presents one camera capturer that forwards every call to a FallbackCameraCapturer built on the
 * first startCapture, where CameraUtil.shouldUseCamera2 decides between the Camera2 and Camera1
 * types for the requested format. initialize only stores the context, texture helper and observer,
 * and attachDelegate hands them to the delegate together with two relay objects. The relays stay
 * fixed for the capturer's life, so callbacks set through setCallbacks before or after the
 * delegate exists reach it. dispose drops the delegate, and the next startCapture builds a fresh
 * one, possibly of the other type.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.manager.CameraUtil;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class CameraCapturer extends CapturerBase {
    private final String tag = ConfigStrings.decode("");
    /**
     * Passed to every delegate in place of the caller's callbacks, so setCallbacks can change
     * targets without touching the delegate.
     */
    private final CameraCapturer.ErrorRelay errorRelay = new CameraCapturer.ErrorRelay();
    private final CameraCapturer.StatusRelay statusRelay = new CameraCapturer.StatusRelay();
    /**
     * Null until the first startCapture and again after dispose; each forwarding method checks it
     * and returns a neutral default such as null, 0 or false while it is null.
     */
    private FallbackCameraCapturer delegate;
    private Context context;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver observer;

    public CameraCapturer(boolean flipBitmap) {
        super(flipBitmap, false);
    }

    /**
     * Uses whatever initialize stored. If startCapture runs before initialize, the delegate is
     * first initialized with null values, and the later initialize initializes the same delegate
     * again.
     */
    private void attachDelegate() {
        if (this.delegate != null) {
            this.delegate.setCallbacks(this.errorRelay, this.statusRelay);
            this.delegate.initialize(this.context, this.surfaceTextureHelper, this.observer);
        }

    }

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        if (this.delegate != null) {
            this.delegate.changeCaptureFormat(width, height, frameRate);
        }
    }

    @Override
    public void dispose() {
        if (this.delegate != null) {
            this.delegate.dispose();
            // Nulling the reference after dispose turns later calls into no-ops and lets the next
            // startCapture choose the camera type anew.
            this.delegate = null;
        }

    }

    @Override
    public Object getCurrentConfig() {
        return this.delegate == null ? null : this.delegate.getCurrentConfig();
    }

    @Override
    public int getCurrentZoom() {
        return this.delegate == null ? 0 : this.delegate.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        return this.delegate == null ? 0 : this.delegate.getMaxZoom();
    }

    @Override
    public String getName() {
        return this.delegate == null ? ConfigStrings.decode("") : this.delegate.getName();
    }

    @Override
    public IVideoCapturer.Type getType() {
        // Before any capture starts this reports CAMERA1, even if the first startCapture later
        // picks Camera2.
        return this.delegate == null ? IVideoCapturer.Type.CAMERA1 : this.delegate.getType();
    }

    @Override
    public boolean hasMultipleCameras() {
        return this.delegate == null ? false : this.delegate.hasMultipleCameras();
    }

    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {
        this.context = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.observer = capturerObserver;
        // Calling initialize again after a delegate exists re-runs attachDelegate, so the existing
        // delegate is initialized once more with the new values.
        this.attachDelegate();
    }

    @Override
    public int setFlash(boolean useFlash) {
        return this.delegate == null ? 0 : this.delegate.setFlash(useFlash);
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (this.delegate != null) {
            this.delegate.setFocusAreas(x, y);
        }

    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (this.delegate != null) {
            this.delegate.setMeteringAreas(x, y);
        }

    }

    @Override
    public void setZoom(int progress) {
        if (this.delegate != null) {
            this.delegate.setZoom(progress);
        }

    }

    @Override
    public void startCapture(int width, int height, int frameRate) {
        if (this.delegate == null) {
            // The Camera2-or-Camera1 choice is made once, from the first requested width, height
            // and frame rate. Later calls with other formats reuse the same delegate until
            // dispose.
            boolean useCamera2 = CameraUtil.shouldUseCamera2(width, height, frameRate);
            this.delegate = new FallbackCameraCapturer(captureOption, useCamera2 ? IVideoCapturer.Type.CAMERA2 : IVideoCapturer.Type.CAMERA1, useCamera2);
            this.attachDelegate();
        }

        // Every call, including the first, then starts the delegate with the requested format.
        this.delegate.startCapture(width, height, frameRate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (this.delegate != null) {
            this.delegate.stopCapture();
        }

    }

    @Override
    public int switchCamera() {
        return this.delegate == null ? 0 : this.delegate.switchCamera();
    }

    @Override
    public final void setCallbacks(CapturerBase.ErrorCallback errorCallback, CapturerBase.ErrorObserver statusObserver) {
        // Only swaps the relays' targets. Passing null silences the matching events, since the
        // relays drop calls that have no target.
        this.errorRelay.setDelegate(errorCallback);
        this.statusRelay.setDelegate(statusObserver);
    }

    /**
     * Forwards result and error reports to the observer set through setCallbacks, dropping them
     * while none is set.
     */
    private static class StatusRelay implements CapturerBase.ErrorObserver {
        private CapturerBase.ErrorObserver delegate;

        public void setDelegate(CapturerBase.ErrorObserver obs) {
            this.delegate = obs;
        }

        @Override
        public void onResult(boolean success) {
            if (this.delegate != null) {
                this.delegate.onResult(success);
            }

        }

        @Override
        public void onError(String error) {
            if (this.delegate != null) {
                this.delegate.onError(error);
            }

        }
    }

    /**
     * Forwards each camera lifecycle event to the current ErrorCallback. Events arriving while no
     * callback is set are lost, not queued.
     */
    private static class ErrorRelay implements CapturerBase.ErrorCallback {
        private CapturerBase.ErrorCallback delegate;

        public void setDelegate(CapturerBase.ErrorCallback cb) {
            this.delegate = cb;
        }

        @Override
        public void onCameraError(String errorDesc) {
            if (this.delegate != null) {
                this.delegate.onCameraError(errorDesc);
            }

        }

        @Override
        public void onCameraDisconnected(String result) {
            if (this.delegate != null) {
                this.delegate.onCameraDisconnected(result);
            }

        }

        @Override
        public void onCameraOpening(String format) {
            if (this.delegate != null) {
                this.delegate.onCameraOpening(format);
            }

        }

        @Override
        public void onFirstFrameAvailable() {
            if (this.delegate != null) {
                this.delegate.onFirstFrameAvailable();
            }

        }

        @Override
        public void onCameraClosed() {
            if (this.delegate != null) {
                this.delegate.onCameraClosed();
            }

        }
    }
}
