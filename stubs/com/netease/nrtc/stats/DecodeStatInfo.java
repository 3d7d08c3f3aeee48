// Stand-in for the NetEase RTC engine's decoder statistics (com.netease.nrtc.stats.DecodeStatInfo).
package com.netease.nrtc.stats;

public class DecodeStatInfo {
    public long uid;
    public long decodedFrames;
    public int width;
    public int height;
}
