/*
 * Runs the one-to-one video call screen over the AvChatPresenter. At start it finds the controls,
 * registers for IM custom notifications, parses the call extras and passes them to the presenter
 * through onIncomingCall. From then on the presenter drives the screen through the CallView
 * methods, and button taps go back to the presenter. Notices from the peer's IM account end or
 * answer the call. The observer is registered in initEventAndData and unregistered in onDestroy,
 * and both must stay paired.
 */
package com.zenrivio.agora.business.p2p.avchat;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.base.mvp.YRBaseActivity;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.zenrivio.agora.R;
import com.zenrivio.agora.constant.CallType;

/**
 * The one-to-one video call screen. Extras: call_type (CallType), call_info (the other side's AgoraCallInfoData
 * as JSON: for the caller at least user_id and yunxin_accid of the one called) and call_ext. The peer's answer and refusal arrive
 * as IM custom notifications from the peer's account.
 */
public class AvChatVideoActivity extends YRBaseActivity<AvChatContract> implements CallView, View.OnClickListener {

    private TextView nameText;
    private TextView statusText;
    private TextView durationText;
    private TextView micText;
    private TextView remoteTip;
    private View acceptButton;
    private View refuseButton;
    /**
     * The mic is on by default. After that, only setMicState changes this, so the mute button
     * always sends the opposite of the state the presenter last reported.
     */
    private boolean micOn = true;
    /**
     * Changed only in the onCameraToggled view callback, so the camera button flips what the
     * presenter last confirmed.
     */
    private boolean cameraHidden;
    /**
     * Set only when the call_info extra is present. While it is null, the notice observer ignores
     * every notice.
     */
    private String peerAccountId;

    /**
     * Handles notices only from the peer's account, compared by session id. The content is parsed
     * as JSON with a numeric type and an optional data object that carries room_id.
     */
    private final Observer<CustomNotification> peerNotices = notice -> {
        // Drops null notices, notices that arrive before the peer is known, and notices from any
        // other account.
        if (notice == null || peerAccountId == null || !peerAccountId.equals(notice.getSessionId())) {
            return;
        }
        JSONObject content = JSON.parseObject(notice.getContent());
        JSONObject data = content.getJSONObject("data");
        // A missing data object gives a null room, which is passed to the presenter as is.
        String room = data == null ? null : data.getString("room_id");
        // A missing type reads as 0 through getIntValue, which matches neither branch.
        int type = content.getIntValue("type");
        if (type == CustomerNotificationMsgType.AVCHAT_ACCEPT.getType()) {
            // On the peer's accept notice, the room id goes to the presenter's onHangUp.
            mPresenter.onHangUp(room);
        } else if (type == CustomerNotificationMsgType.AVCHAT_REFUSE.getType()) {
            // A refusal ends the call with the refused message shown to the user, no busy reject
            // sent, and a reason of 1.
            mPresenter.onCallEnded("对方已拒绝", room, false, 1);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_av_chat_video;
    }

    @Override
    protected AvChatContract initPresenter() {
        return new AvChatPresenter(mContext, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        nameText = findViewById(R.id.tv_nickname);
        statusText = findViewById(R.id.tv_call_status);
        durationText = findViewById(R.id.tv_duration);
        micText = findViewById(R.id.tv_mute);
        remoteTip = findViewById(R.id.tv_remote_tip);
        acceptButton = findViewById(R.id.tv_accept);
        refuseButton = findViewById(R.id.tv_refuse);
        // All five buttons share this activity as their listener. onClick tells them apart by view
        // id.
        for (int id : new int[]{R.id.tv_accept, R.id.tv_refuse, R.id.tv_hang_up, R.id.tv_mute, R.id.tv_camera}) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered before the presenter is started, so a peer notice that arrives while the call
        // is being set up is not missed.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(peerNotices, true);
        // A missing call_type extra is read as 0 and turned into a CallType by getInstance.
        CallType type = CallType.getInstance(getIntent().getIntExtra("call_type", 0));
        AgoraCallInfoData info = null;
        String json = getIntent().getStringExtra("call_info");
        if (json != null) {
            // The call_info extra must be JSON that maps onto AgoraCallInfoData. Its yunxin_accid
            // becomes the account that notices are matched against.
            info = JSON.parseObject(json, AgoraCallInfoData.class);
            peerAccountId = info.getYunxin_accid();
        }
        // The screen always reports itself as mode 0 with channel type code 1. The call_ext extra,
        // which may be null, goes in as the channel type.
        mPresenter.onIncomingCall(0, info, type, 1, getIntent().getStringExtra("call_ext"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no notice reaches a presenter that is being torn
        // down.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(peerNotices, false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_accept) {
            // The accept button asks the presenter to start ringing rather than calling
            // acceptCall.
            mPresenter.startRinging();
        } else if (id == R.id.tv_refuse) {
            mPresenter.rejectCall();
        } else if (id == R.id.tv_hang_up) {
            // Hang-up only closes the page and sends nothing to the presenter here.
            closeCurrPage();
        } else if (id == R.id.tv_mute) {
            mPresenter.setMicOn(!micOn);
        } else if (id == R.id.tv_camera) {
            // When turning the camera off (cameraHidden false), the message says the camera is
            // off. When turning it back on, the message is empty.
            mPresenter.onCameraToggled(!cameraHidden, cameraHidden ? "" : "您已关闭摄像头");
        }
    }

    @Override
    public void onCallMode(boolean isGoddess) {
        // The caller side shows the calling status and hides both accept and refuse, which only
        // the callee needs.
        statusText.setText("正在呼叫…");
        acceptButton.setVisibility(View.GONE);
        refuseButton.setVisibility(View.GONE);
    }

    @Override
    public void onAcceptMode(boolean isGoddess) {
        statusText.setText("邀请你视频通话");
    }

    @Override
    public void onGoddessCall() {
    }

    @Override
    public void onCallInfo(AgoraCallInfoData info) {
        nameText.setText(info.getNickname());
    }

    @Override
    public void onCallBlocked(String msg, String code) {
        // The message is shown before the page closes. The code parameter does not change what
        // happens here.
        toastMessage(msg);
        closeCurrPage();
    }

    @Override
    public void showRingUi() {
        // Once ringing starts, both answer buttons are hidden, so they cannot be tapped again.
        acceptButton.setVisibility(View.GONE);
        refuseButton.setVisibility(View.GONE);
        statusText.setText("连接中…");
    }

    @Override
    public void hideRingUi() {
        statusText.setText("通话中");
    }

    @Override
    public void stopRingUi() {
    }

    @Override
    public void setLocalPreview(SurfaceView view) {
        ((FrameLayout) findViewById(R.id.fl_local_video)).addView(view);
    }

    @Override
    public void setRemoteCanvas(SurfaceView view) {
        ((FrameLayout) findViewById(R.id.fl_remote_video)).addView(view);
    }

    @Override
    public void onRemoteVideo(boolean hidden, String msg) {
        // When video is shown again the tip is cleared, so an old reason does not stay on screen.
        remoteTip.setText(hidden ? msg : "");
    }

    @Override
    public void onCameraToggled(boolean hidden, String msg) {
        // Stored first so the next camera tap asks for the opposite state. The label then names
        // the action the next tap will take.
        cameraHidden = hidden;
        ((TextView) findViewById(R.id.tv_camera)).setText(hidden ? "打开摄像头" : "关闭摄像头");
    }

    @Override
    public void onVideoMode(boolean numberChanged) {
    }

    @Override
    public void setDuration(String duration) {
        durationText.setText(duration);
    }

    @Override
    public void setMicState(boolean on) {
        // For example, setMicState(false) stores false, labels the button to unmute and marks it
        // selected, so the next tap sends true.
        micOn = on;
        micText.setText(on ? "静音" : "取消静音");
        micText.setSelected(!on);
    }

    @Override
    public void onMicChanged(boolean on) {
    }

    @Override
    public void setRemoteAudioMuted(boolean muted) {
    }
}
