// Stand-in for the NetEase live-streaming SDK's GPU filter base (com.netease.vcloud.video.effect.vcloud.advanced
// .gpuimage.BaseFilter; GL rendering can't be had here). It keeps the filter life cycle the subclasses hook into
// (init -> onInit, getUniformLocations, onInitialized; draw -> queued uniform updates, bind, unbind; destroy) and
// remembers the last value queued for each uniform location. GL calls go to GLES20 as they are.
package com.netease.vcloud.video.effect.vcloud.advanced.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BaseFilter {
    protected final Context context;
    protected final String vertexShader;
    protected final String fragmentShader;
    protected int programId;
    protected int program;
    protected int intensityLocation;
    protected int cameraInfo;
    protected Object cameraId;
    protected int[] frameBuffer;
    protected Bitmap inputBitmap;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;
    private final LinkedList<Runnable> initQueue = new LinkedList<>();
    private final LinkedList<Runnable> drawQueue = new LinkedList<>();
    private final Map<Integer, float[]> uniformValues = new HashMap<>();

    public BaseFilter(String vertexShader, String fragmentShader, Context context) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.context = context;
    }

    public final void init() {
        onInit();
        getUniformLocations();
        initialized = true;
        onInitialized();
        runAll(initQueue);
    }

    protected void onInit() {
        program = GLES20.glCreateProgram();
        programId = program;
    }

    protected void getUniformLocations() {
    }

    protected void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw() {
        GLES20.glUseProgram(program);
        runAll(drawQueue);
        bindTextures();
        bindExtraTextures();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        unbindTextures();
        unbindExtraTextures();
    }

    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
        releaseResources();
    }

    protected void onDestroy() {
    }

    protected void releaseResources() {
    }

    protected void bindTextures() {
    }

    protected void unbindTextures() {
    }

    protected void bindExtraTextures() {
    }

    protected void unbindExtraTextures() {
    }

    public void setIntensity(float intensity) {
        setFloat(intensityLocation, intensity);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    public int getProgramId() {
        return programId;
    }

    // The last value queued for a uniform location (null if none was set).
    public float[] getUniformValue(int location) {
        return uniformValues.get(location);
    }

    protected void setFloat(final int location, final float value) {
        uniformValues.put(location, new float[]{value});
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setUniformFloat(int location, float value) {
        setFloat(location, value);
    }

    protected void setFloatVec2(final int location, final float[] values) {
        uniformValues.put(location, values.clone());
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, values, 0));
    }

    protected void runOnDraw(Runnable task) {
        synchronized (drawQueue) {
            drawQueue.addLast(task);
        }
    }

    protected void runOnInit(Runnable task) {
        if (initialized) {
            task.run();
            return;
        }
        synchronized (initQueue) {
            initQueue.addLast(task);
        }
    }

    private static void runAll(LinkedList<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.removeFirst().run();
            }
        }
    }
}
