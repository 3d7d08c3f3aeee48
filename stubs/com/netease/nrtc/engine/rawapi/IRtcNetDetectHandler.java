// Stand-in for the NetEase RTC engine's network detection callback (com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler).
package com.netease.nrtc.engine.rawapi;

public interface IRtcNetDetectHandler {
    void onDetectResult(int result, RtcNetDetectResult r);
}
