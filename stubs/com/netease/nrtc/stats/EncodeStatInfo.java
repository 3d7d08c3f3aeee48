// Stand-in for the NetEase RTC engine's encoder statistics (com.netease.nrtc.stats.EncodeStatInfo).
package com.netease.nrtc.stats;

public class EncodeStatInfo {
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
    public long encodedFrames;
}
