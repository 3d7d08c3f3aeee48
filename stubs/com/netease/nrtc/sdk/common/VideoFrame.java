// Stand-in for the NetEase RTC SDK's raw frame for app filters (com.netease.nrtc.sdk.common.VideoFrame).
package com.netease.nrtc.sdk.common;

public class VideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public boolean dualInput;
    public int width;
    public int height;
    public int dataLen;
    public int rotation;
    public int format;
}
