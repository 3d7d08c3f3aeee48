// Stand-in for the NetEase RTC engine's audio frame format (com.netease.nrtc.voice.frames.AudioFrame): the encoder
// settings of one frame, and the choice of the project's frame classes by codec (2 narrowband, 3 wideband,
// 4 VoIP/Opus, 5 compact); an unknown codec gives no frame.
package com.netease.nrtc.voice.frames;

public class AudioFrame {
    public int frameType;
    public int sampleRate;
    public int channelCount;
    public int bitrate;
    public short sampleCount;
    public int complexity;
    public int voipChannels;
    public boolean dtxEnabled;
    public boolean vbrEnabled;
    public int referenceRate;
    public boolean fecEnabled;

    public static AudioFrame createFrame(int codec, int frameMs, boolean fullband, boolean stereo) {
        switch (codec) {
            case 2:
                return NarrowbandFrame.createFrame(frameMs);
            case 3:
                return WidebandFrame.createFrame(frameMs);
            case 4:
                return VoipFrame.createFrame(frameMs, fullband, stereo);
            case 5:
                return CompactFrame.createFrame(frameMs);
            default:
                return null;
        }
    }

    public static AudioFrame createDefaultFrame(int codec, boolean fullband, boolean stereo) {
        switch (codec) {
            case 2:
                return NarrowbandFrame.create30msFrame();
            case 3:
                return WidebandFrame.create30msFrame();
            case 4:
                return VoipFrame.createDefaultFrame(fullband, stereo);
            case 5:
                return CompactFrame.create30msFrame();
            default:
                return null;
        }
    }

    public static AudioFrame createFallbackFrame() {
        return VoipFrame.createDefaultFrame(false, false);
    }
}
