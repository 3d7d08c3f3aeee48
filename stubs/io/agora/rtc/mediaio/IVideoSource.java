// Stand-in for the Agora RTC SDK's io.agora.rtc.mediaio.IVideoSource: a video source the app feeds
// frames from (the camera capture) instead of the engine's own camera.
package io.agora.rtc.mediaio;

public interface IVideoSource {

    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    interface IVideoFrameConsumer {
    }
}
