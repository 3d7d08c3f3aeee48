// Stand-in for the NetEase RTC engine's call config (com.netease.nrtc.engine.rawapi.RtcConfig): who joins which
// channel, and the addresses to probe in a network detection.
package com.netease.nrtc.engine.rawapi;

import java.util.ArrayList;
import java.util.List;

public class RtcConfig {
    public long userId;
    public long channel;
    public List<String> detect = new ArrayList<>();
    // Set by the NIM AVChat/RTS config parsers (com.netease.nimlib.avchat.config, rts.network).
    public String roomServerToken;
    public List<List<String>> turn;
    public List<String> proxy;
    public List<String> reproxy;
    public boolean grayReleased;
    public boolean p2p;
    public boolean dTunnel;
    public boolean gpl;
    public int limitVideoQuality;
}
