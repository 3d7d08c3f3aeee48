// Stand-in for the NetEase RTC SDK's EGL wrapper (com.netease.nrtc.video.gl.EglBase): EGL can't be had here, so the
// context and surfaces are placeholders that only remember their state.
package com.netease.nrtc.video.gl;

public class EglBase {
    public interface Context {
    }

    private final Context shared;
    private boolean hasSurface;
    private boolean current;

    EglBase(Context shared) {
        this.shared = shared;
    }

    public Context getSharedContext() {
        return shared;
    }

    public void createDummyPbufferSurface() {
        hasSurface = true;
    }

    public void makeCurrent() {
        if (!hasSurface) {
            throw new IllegalStateException("no EGL surface");
        }
        current = true;
    }

    public boolean isCurrent() {
        return current;
    }

    public void release() {
        current = false;
        hasSurface = false;
    }
}
