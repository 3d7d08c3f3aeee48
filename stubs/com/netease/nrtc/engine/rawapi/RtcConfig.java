// Stand-in for the NetEase RTC engine's call config (com.netease.nrtc.engine.rawapi.RtcConfig): who joins which
// channel, and the addresses to probe in a network detection.
package com.netease.nrtc.engine.rawapi;

import java.util.ArrayList;
import java.util.List;

public class RtcConfig {
    public long userId;
    public long channel;
    public List<String> detect = new ArrayList<>();
}
