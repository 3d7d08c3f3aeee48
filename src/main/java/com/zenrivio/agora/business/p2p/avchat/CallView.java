package com.zenrivio.agora.business.p2p.avchat;

import android.view.SurfaceView;

import com.mivomex.base.mvp.BaseView;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;

/**
 * The one-to-one video call screen as its presenter drives it.
 */
public interface CallView extends BaseView {

    /** The caller's screen. */
    void onCallMode(boolean isGoddess);

    /** The callee's screen: accept or refuse. */
    void onAcceptMode(boolean isGoddess);

    /** A call comes in while the app is in use. */
    void onGoddessCall();

    void onCallInfo(AgoraCallInfoData info);

    /** The call can't go on (reason shown; code "4" no balance, "3" other). */
    void onCallBlocked(String msg, String code);

    void showRingUi();

    void hideRingUi();

    void stopRingUi();

    void setLocalPreview(SurfaceView view);

    void setRemoteCanvas(SurfaceView view);

    /** The other side's video hidden (true, with why) or shown. */
    void onRemoteVideo(boolean hidden, String msg);

    void onCameraToggled(boolean hidden, String msg);

    void onVideoMode(boolean numberChanged);

    void setDuration(String duration);

    void setMicState(boolean on);

    void onMicChanged(boolean on);

    void setRemoteAudioMuted(boolean muted);
}
