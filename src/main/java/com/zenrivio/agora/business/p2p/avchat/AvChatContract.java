/*
 * Sets out every request that one-to-one call screens make of their presenter. Each method has an
 * empty default body, and isCallConnected returns false by default, so an implementation overrides
 * only the calls its own screen makes. A call that no override handles does nothing and raises no
 * error. AvChatVideoActivity, for example, calls onIncomingCall once when it starts, then
 * startRinging, rejectCall, setMicOn and onCameraToggled on taps, and onHangUp or onCallEnded when
 * the peer's notices arrive.
 */
package com.zenrivio.agora.business.p2p.avchat;

import com.mivomex.base.mvp.BasePresenter;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.zenrivio.agora.constant.CallType;

/**
 * What a one-to-one call screen asks of its presenter. The video presenter (AvChatPresenter) and the voice
 * presenter (AvChatCallPresenter) each take the calls of their own screen; the others do nothing.
 */
public interface AvChatContract extends BasePresenter {

    /**
     * The ids of both sides and the channel go in here, before any of the other call methods can
     * act on them.
     */
    default void setupCall(int peerUid, CallType callType, int chatType, String peerAccountId, String channelId, String extraData) {
    }

    /**
     * AvChatVideoActivity calls this once at start, with mode 0, its parsed call info (which can
     * be null), the call type and a channel type code of 1.
     */
    default void onIncomingCall(int mode, AgoraCallInfoData callInfo, CallType callType, int channelTypeCode, String channelType) {
    }

    default void acceptCall() {
    }

    /** The peer accepted in this channel. */
    default void acceptCallChannel(String userCurrChannelId) {
    }

    default void refuseCall() {
    }

    default void rejectCall() {
    }

    default void leaveChannel(int reason) {
    }

    default void onHangUp(String roomId) {
    }

    default void onCallEndReason(int reason) {
    }

    /**
     * AvChatVideoActivity calls this with a false busy flag and a reason of 1 when the peer's
     * refuse notice arrives.
     */
    default void onCallEnded(String msg, String roomId, boolean sendBusyReject, int reason) {
    }

    /**
     * A presenter that does not override this reports the call as never connected.
     */
    default boolean isCallConnected() {
        return false;
    }

    /**
     * AvChatVideoActivity calls this from its accept button.
     */
    default void startRinging() {
    }

    default void setMuted(boolean muted) {
    }

    /**
     * The video screen passes the opposite of its current mic state. Its label changes only when
     * the presenter answers with setMicState.
     */
    default void setMicOn(boolean on) {
    }

    default void setSpeakerOn(boolean on) {
    }

    default void setRemoteAudioMuted(boolean muted) {
    }

    default void setRemoteVideo(boolean enabled, String msg) {
    }

    default void muteRemoteVideo() {
    }

    /**
     * The video screen passes the hidden state it wants, with a message only when the camera is
     * being turned off.
     */
    default void onCameraToggled(boolean remoteVideoHidden, String msg) {
    }

    default void onVideoMode(boolean numberChanged) {
    }

    default void applyBeautyOptions() {
    }

    default void enableCallService() {
    }

    default void disableCallService() {
    }

    default void sendCallMessage(String uuid, String order, int callerId, int calleeId, String channel, String content) {
    }

    default void onRemoteStateChanged(boolean isReady, String account) {
    }

    default void onRemoteVideoChanged(boolean isEnable, String account) {
    }

    default void onAudioStateChanged(boolean isReady) {
    }
}
