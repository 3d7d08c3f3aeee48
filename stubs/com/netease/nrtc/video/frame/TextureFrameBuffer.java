// Stand-in for the NetEase RTC SDK's texture frame (com.netease.nrtc.video.frame.TextureFrameBuffer): a camera or
// screen texture with its transform; crops, rotations and mirrors change the transform, not pixels. Reading pixels
// needs GL, which can't be had here: a texture turned into I420 or NV21 is black.
package com.netease.nrtc.video.frame;

import android.graphics.Matrix;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class TextureFrameBuffer extends CountedBuffer implements VideoFrame.TextureBuffer {
    private final Type type;
    private final int textureId;
    private final Matrix transform;
    private final SurfaceTextureHelper helper;

    public TextureFrameBuffer(int width, int height, Type type, int textureId, Matrix transform,
                              SurfaceTextureHelper helper, Runnable releaseCallback) {
        super(width, height, releaseCallback);
        this.type = type;
        this.textureId = textureId;
        this.transform = transform;
        this.helper = helper;
    }

    // A new reference to the same texture, mirrored and turned by rotation degrees.
    public static VideoFrame.TextureBuffer withTransform(VideoFrame.TextureBuffer buffer, boolean mirrorX,
                                                        boolean mirrorY, int rotation) {
        Matrix m = new Matrix();
        m.preTranslate(0.5f, 0.5f);
        m.preScale(mirrorX ? -1f : 1f, mirrorY ? -1f : 1f);
        m.preRotate(rotation);
        m.preTranslate(-0.5f, -0.5f);
        boolean swap = Math.abs(rotation) % 180 == 90;
        return derive(buffer, m, swap ? buffer.getHeight() : buffer.getWidth(),
                swap ? buffer.getWidth() : buffer.getHeight());
    }

    public static VideoFrame.TextureBuffer transform(VideoFrame.TextureBuffer buffer, boolean mirrorX,
                                                    boolean mirrorY, int rotation) {
        return withTransform(buffer, mirrorX, mirrorY, rotation);
    }

    private static VideoFrame.TextureBuffer derive(VideoFrame.TextureBuffer buffer, Matrix extra, int w, int h) {
        Matrix m = new Matrix(buffer.getTransformMatrix());
        m.preConcat(extra);
        buffer.retain();
        return new TextureFrameBuffer(w, h, buffer.getType(), buffer.getTextureId(), m,
                buffer instanceof TextureFrameBuffer ? ((TextureFrameBuffer) buffer).helper : null, buffer::release);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transform;
    }

    @Override
    public int getFormat() {
        return VideoFrame.FORMAT_TEXTURE;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
                                          int scaleHeight) {
        Matrix m = new Matrix();
        m.preTranslate(cropX / (float) width, (height - (cropY + cropHeight)) / (float) height);
        m.preScale(cropWidth / (float) width, cropHeight / (float) height);
        return derive(this, m, scaleWidth, scaleHeight);
    }

    @Override
    public VideoFrame.Buffer rotate(int degrees) {
        return withTransform(this, false, false, degrees);
    }

    @Override
    public VideoFrame.Buffer mirror(boolean vertical, boolean horizontal) {
        return withTransform(this, horizontal, vertical, 0);
    }

    @Override
    public VideoFrame.Buffer toFormat(int format) {
        JavaI420Buffer black = JavaI420Buffer.allocate(width, height);
        byte[] d = black.array();
        java.util.Arrays.fill(d, width * height, d.length, (byte) 128);
        if (format == VideoFrame.FORMAT_NV21) {
            VideoFrame.Buffer nv21 = black.toFormat(format);
            black.release();
            return nv21;
        }
        return black;
    }

    @Override
    public void toBytes(byte[] out) {
        VideoFrame.Buffer i420 = toFormat(VideoFrame.FORMAT_I420);
        i420.toBytes(out);
        i420.release();
    }
}
