// Stand-in for the NetEase RTC SDK's SurfaceTexture helper (com.netease.nrtc.video.gl.SurfaceTextureHelper): a texture
// thread with a SurfaceTexture that capturers draw into and listen on. There is no GL here: the texture id is 0, and
// a frame reaches the listener only when the SurfaceTexture reports one (a host camera or screen never does).
package com.netease.nrtc.video.gl;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.TextureFrameBuffer;

public class SurfaceTextureHelper {
    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private final HandlerThread thread;
    private final Handler handler;
    private final SurfaceTexture surfaceTexture;
    private final int oesTextureId = 0;
    private volatile OnTextureFrameAvailableListener listener;
    private volatile boolean frameInUse;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(st -> handler.post(this::deliverFrame));
    }

    public static SurfaceTextureHelper create(String threadName) {
        return new SurfaceTextureHelper(threadName);
    }

    private void deliverFrame() {
        OnTextureFrameAvailableListener l = listener;
        if (l == null || frameInUse) {
            return;
        }
        float[] m = new float[16];
        surfaceTexture.getTransformMatrix(m);
        frameInUse = true;
        l.onTextureFrameAvailable(oesTextureId, m, SystemClock.elapsedRealtimeNanos());
    }

    public Handler getHandler() {
        return handler;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
        this.listener = listener;
    }

    public void stopListening() {
        this.listener = null;
    }

    public void returnTextureFrame() {
        frameInUse = false;
    }

    public void setTextureSize(int width, int height) {
        surfaceTexture.setDefaultBufferSize(width, height);
    }

    public void checkIsOnTextureThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("not on the texture thread");
        }
    }

    // Logs where the texture thread is.
    public void printStackTrace() {
        for (StackTraceElement e : thread.getStackTrace()) {
            android.util.Log.d("SurfaceTextureHelper", e.toString());
        }
    }

    public boolean postAtTime(Runnable r, Object token, long uptimeMs) {
        return handler.postAtTime(r, token, uptimeMs);
    }

    // Removes the posted tasks of a token (or a runnable).
    public void removeCallbacks(Object token) {
        if (token instanceof Runnable) {
            handler.removeCallbacks((Runnable) token);
        }
        handler.removeCallbacksAndMessages(token);
    }

    public VideoFrame.TextureBuffer createTextureBuffer(int width, int height, Matrix transform) {
        return new TextureFrameBuffer(width, height, VideoFrame.TextureBuffer.Type.OES, oesTextureId, transform, this,
                this::returnTextureFrame);
    }

    public void dispose() {
        listener = null;
        surfaceTexture.release();
        thread.quitSafely();
    }
}
