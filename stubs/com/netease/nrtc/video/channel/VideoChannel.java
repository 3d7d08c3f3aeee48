// Stand-in for the NetEase RTC SDK's video channel stream kinds (com.netease.nrtc.video.channel.VideoChannel): the
// high (main) and base (small) streams; the local channel VideoChannel2 shares them.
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

        public static VideoChannelType find(int type) {
            return type == 0 ? Base : High;
        }
    }
}
