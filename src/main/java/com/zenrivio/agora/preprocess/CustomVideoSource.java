package com.zenrivio.agora.preprocess;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * The video source handed to the RTC engine while the camera capture (with its beauty preprocessor)
 * supplies the local video: texture frames, started and stopped by the engine.
 */
public class CustomVideoSource implements IVideoSource {

    private IVideoFrameConsumer consumer;

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDispose() {
        consumer = null;
    }

    /** Texture frames (the SDK's MediaIO.BufferType.TEXTURE). */
    @Override
    public int getBufferType() {
        return 3;
    }
}
