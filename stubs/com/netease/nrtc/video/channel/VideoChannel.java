// Stand-in for the NetEase RTC SDK's video channel stream kinds (com.netease.nrtc.video.channel.VideoChannel): the
// high (main) and base (small) streams.
package com.netease.nrtc.video.channel;

public class VideoChannel {
    public enum VideoChannelType {
        High(1), Base(0);

        private final int type;

        VideoChannelType(int type) {
            this.type = type;
        }

        public int videoType() {
            return type;
        }
    }
}
