// Stand-in for the NetEase RTC engine's string decoder (com.netease.nrtc.engine.rawapi.EngineStrings): one more name
// of the app's hidden-string decoder; like the missing stringcodec StringDecoder it passes its value through.
package com.netease.nrtc.engine.rawapi;

public final class EngineStrings {
    public static String decode(String value) {
        return value;
    }
}
