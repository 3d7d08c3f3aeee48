// Stand-in for the NetEase RTC SDK's EGL context helper (com.netease.nrtc.video.gl.EglContextHelper): wraps an app's
// EGL10 or EGL14 context as a shared context and makes the (placeholder) EglBase on it.
package com.netease.nrtc.video.gl;

public final class EglContextHelper {
    private static final class Wrapped implements EglBase.Context {
        final Object context;

        Wrapped(Object context) {
            this.context = context;
        }
    }

    public static EglBase create(EglBase.Context shared) {
        return new EglBase(shared);
    }

    public static EglBase.Context wrapEgl10Context(javax.microedition.khronos.egl.EGLContext context) {
        return new Wrapped(context);
    }

    public static EglBase.Context wrapEgl14Context(android.opengl.EGLContext context) {
        return new Wrapped(context);
    }
}
