// Stand-in for the NetEase RTC engine's video settings (com.netease.nrtc.engine.impl.EngineConfig).
package com.netease.nrtc.engine.impl;

public class EngineConfig {
    public int width = 640;
    public int height = 480;
    public int frameRate = 15;
    public int bitrate;
}
