// Stand-in for Agora's video capture kit (io.agora.capture): a step that works on each captured frame
// before it is sent (the beauty renderer).
package io.agora.capture.framework.modules.processors;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IPreprocessor {

    VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame in, VideoChannel.ChannelContext context);

    void initPreprocessor();

    void enablePreProcess(boolean enabled);

    void releasePreprocessor(VideoChannel.ChannelContext context);
}
