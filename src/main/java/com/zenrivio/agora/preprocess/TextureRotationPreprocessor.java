/*
 * Runs captured camera frames through a BeautyRenderer as an Agora capture preprocessor. Each
 * processed frame leaves with a new texture, rotation 0, an identity transform and the
 * GL_TEXTURE_2D format. initPreprocessor builds the renderer, onPreProcessFrame uses it while
 * enabled, and releasePreprocessor frees it and sets it to null. Before init and after release,
 * frames pass through unchanged, and the beauty, effect and filter setters do nothing.
 */
package com.zenrivio.agora.preprocess;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import beauty.effect.render.BeautyControl;
import beauty.effect.render.BeautyRenderer;
import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

public class TextureRotationPreprocessor implements IPreprocessor, BeautyControl {
    private static final String TAG = "TextureRotationPreprocessor";
    private Context context;
    /**
     * Every processed frame is given this same array as its transform. It becomes identity in
     * initPreprocessor.
     */
    private float[] transformMatrix;
    /**
     * Defaults to true. When false, frames pass through untouched even if a renderer exists.
     */
    private boolean enabled = true;
    private BeautyRenderer renderer;
    private WindowManager windowManager;

    public TextureRotationPreprocessor(Context context) {
        transformMatrix = new float[16];
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initPreprocessor() {
        Log.i(TAG, "initPreprocessor");

        BeautyRenderer.Builder rendererBuilder = new BeautyRenderer.Builder();

        rendererBuilder.setContext(context);
        rendererBuilder.enableBeauty(true);
        rendererBuilder.enableFilter(true);
        rendererBuilder.enableFaceShape(true);
        rendererBuilder.enableMakeup(true);
        rendererBuilder.enableDebug(false);
        renderer = rendererBuilder.build();
        // The matrix is made identity here. No frame is processed before init, because renderer is
        // null until then.
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public void setBeautyParam(int type, float progress) {
        if (renderer != null) {
            renderer.setBeautyParam(type, progress);
        }
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame in, VideoChannel.ChannelContext context) {

        if (renderer != null && enabled) {
            int degree = 0;
            Display d = windowManager.getDefaultDisplay();
            if (d != null) {
                // getRotation returns one of the Surface.ROTATION_* values, 0 to 3.
                degree = d.getRotation();
            }
            // Turns the 0 to 3 index into degrees, so 1 becomes 90. For example, a frame at 270 on
            // a display at ROTATION_90 gives 270 - 90 = 180. A negative result is passed on as is.
            degree = degree * 360 / 4;
            int rotation = in.rotation - degree;

            // The processed texture id replaces the input's. The frame size is passed as both the
            // input and the output size.
            in.textureId = renderer.processTexture(in.textureId,
                        in.surfaceTexture,
                        in.format.getWidth(),
                        in.format.getHeight(),
                        in.format.getWidth(),
                        in.format.getHeight(),
                        rotation,
                        in.textureTransform);

                // Tests the original rotation, so this must run before the reset below. For
                // example, 1280x720 at 90 becomes 720x1280.
                if ((in.rotation == 90) || (in.rotation == 270)) {
                    int tmp = in.format.getWidth();
                    in.format.setWidth(in.format.getHeight());
                    in.format.setHeight(tmp);
                }

                // Downstream consumers see rotation 0, the shared identity transform and a plain
                // 2D texture format.
                in.rotation = 0;
                in.textureTransform = transformMatrix;
                in.format.setTexFormat(GLES20.GL_TEXTURE_2D);
            }

        // output VideoCaptureFrame
        return in;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext context) {
        Log.i(TAG, "releasePreprocessor");

        if (renderer != null) {
            // Setting renderer to null makes later frames pass through and the setters do nothing,
            // until initPreprocessor runs again.
            renderer.release();
            renderer = null;
        }
    }

    public void setEffect(String path, float progress) {
        // A null or empty path is ignored.
        if (path != null && !path.isEmpty() && renderer != null) {
            renderer.setEffect(path, progress);
        }
    }

    public void setFilter(String filter) {
        if (renderer != null) {
            // A null filter turns filtering off, and any other value turns it on. The value, null
            // included, is then passed to setFilter.
            if (filter == null) {
                renderer.setFilterEnabled(false);
            }else {
                renderer.setFilterEnabled(true);
            }
            renderer.setFilter(filter);
        }

    }
}
