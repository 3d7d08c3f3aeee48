package com.zenrivio.agora.business.p2p.avchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * The one-to-one voice call screen, for the caller (CALL: rings the peer) and the callee (ACCEPT: answer or
 * refuse). The peer's answer and refusal arrive as IM custom notifications from the peer's account.
 */
public class AvChatAudioActivity extends YRBaseActivity<AvChatContract> implements AvChatView, View.OnClickListener {

    private TextView nameText;
    private TextView statusText;
    private TextView durationText;
    private TextView switchText;
    private View acceptButton;
    private View refuseButton;
    private boolean muted = true;
    private boolean speakerOn = true;
    private boolean callOn;
    private String peerAccountId;

    private final Observer<CustomNotification> peerNotices = notice -> {
        if (notice == null || !notice.getSessionId().equals(peerAccountId)) {
            return;
        }
        JSONObject content = JSON.parseObject(notice.getContent());
        JSONObject data = content.getJSONObject("data");
        String room = data == null ? null : data.getString("room_id");
        int type = content.getIntValue("type");
        if (type == CustomerNotificationMsgType.AVCHAT_ACCEPT.getType()) {
            mPresenter.acceptCallChannel(room);
        } else if (type == CustomerNotificationMsgType.AVCHAT_REFUSE.getType()) {
            mPresenter.onCallEnded("对方已拒绝", room, false, 1);
        }
    };

    /** Opens the screen: callType CALL rings peerUid, ACCEPT answers the call of channelId. */
    public static void start(Context context, int peerUid, CallType callType, int chatType, String peerAccountId, String channelId) {
        context.startActivity(new Intent(context, AvChatAudioActivity.class).putExtra("peer_uid", peerUid)
                .putExtra("call_type", callType.getType()).putExtra("chat_type", chatType)
                .putExtra("peer_accid", peerAccountId).putExtra("channel_id", channelId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_av_chat_audio;
    }

    @Override
    protected AvChatContract initPresenter() {
        return new AvChatCallPresenter(mContext, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        nameText = findViewById(R.id.tv_nickname);
        statusText = findViewById(R.id.tv_call_status);
        durationText = findViewById(R.id.tv_duration);
        switchText = findViewById(R.id.tv_call_switch);
        acceptButton = findViewById(R.id.tv_accept);
        refuseButton = findViewById(R.id.tv_refuse);
        for (int id : new int[]{R.id.tv_accept, R.id.tv_refuse, R.id.tv_hang_up, R.id.tv_mute, R.id.tv_speaker, R.id.tv_call_switch}) {
            findViewById(id).setOnClickListener(this);
        }
        Intent intent = getIntent();
        peerAccountId = intent.getStringExtra("peer_accid");
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(peerNotices, true);
        mPresenter.setupCall(intent.getIntExtra("peer_uid", 0), CallType.getInstance(intent.getIntExtra("call_type", 0)),
                intent.getIntExtra("chat_type", 2), peerAccountId, intent.getStringExtra("channel_id"), "");
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(peerNotices, false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_accept) {
            mPresenter.acceptCall();
        } else if (id == R.id.tv_refuse) {
            mPresenter.refuseCall();
        } else if (id == R.id.tv_hang_up) {
            mPresenter.leaveChannel(1);
        } else if (id == R.id.tv_mute) {
            mPresenter.setMuted(!muted);
        } else if (id == R.id.tv_speaker) {
            mPresenter.setSpeakerOn(!speakerOn);
        } else if (id == R.id.tv_call_switch) {
            if (callOn) {
                mPresenter.disableCallService();
            } else {
                mPresenter.enableCallService();
            }
        }
    }

    @Override
    public void showCallUi(boolean isReceiver) {
        statusText.setText("正在呼叫…");
        acceptButton.setVisibility(View.GONE);
    }

    @Override
    public void showAcceptUi(boolean isReceiver) {
        statusText.setText("邀请你语音通话");
        acceptButton.setVisibility(View.VISIBLE);
        refuseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCallInfo(AgoraCallInfoData info) {
        nameText.setText(info.getNickname());
    }

    @Override
    public void hideCallControls() {
        acceptButton.setVisibility(View.GONE);
        refuseButton.setVisibility(View.GONE);
    }

    @Override
    public void showConnectedUi() {
        statusText.setText("通话中");
    }

    @Override
    public void showDuration(String duration) {
        durationText.setText(duration);
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        ((TextView) findViewById(R.id.tv_mute)).setText(muted ? "已静音" : "静音");
    }

    @Override
    public void setSpeakerOn(boolean on) {
        speakerOn = on;
        ((TextView) findViewById(R.id.tv_speaker)).setText(on ? "免提开" : "免提关");
    }

    @Override
    public void setFollowed(boolean followed) {
        callOn = followed;
        switchText.setText(followed ? "关闭语音通话" : "开启语音通话");
    }
}
