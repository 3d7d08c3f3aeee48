// Stand-in for the NetEase live player SDK's native media engine (com.netease.neliveplayer.NEMediaPlayerEngine,
// native code): it parses no playlist, so hlsParseKey finds no HLS key info.
package com.netease.neliveplayer;

import com.netease.neliveplayer.misc.HLSInfo;

public class NEMediaPlayerEngine {
    public HLSInfo hlsParseKey(String path) {
        return null;
    }
}
