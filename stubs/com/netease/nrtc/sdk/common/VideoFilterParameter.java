// Stand-in for the NetEase RTC SDK's filter parameters (com.netease.nrtc.sdk.common.VideoFilterParameter).
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
    public int displayRotation;
    public int frameRotation;
    public boolean isExternalMirror;
    public boolean isInternalMirrored;
}
