// Stand-in for Agora's video capture kit (io.agora.capture): the channel a captured frame travels through;
// its context is handed to the preprocessor.
package io.agora.capture.framework.modules.channels;

public class VideoChannel {

    public static class ChannelContext {
    }
}
