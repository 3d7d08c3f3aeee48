/*
 * Abstract base whose methods all have empty bodies, so a subclass overrides only the events it
 * cares about and ignores the rest.
 */
package com.zenrivio.agora.engine;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 由RtcEventDispatcher在主线程转发的Agora回调
 */
public abstract class RtcEventListener {

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionError(int uid, int elapsed, int error, int code) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * RtcEventDispatcher passes the engine's relay status as the first argument and its code as
     * the second.
     */
    public void onRelayStateChanged(int progress, int status) {

    }
}
