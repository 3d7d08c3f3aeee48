/*
 * Callbacks a live room screen implements: attaching preview, remote and local video surfaces, the
 * online count, chat messages, room close and stop, live and close-room info, PK messages and
 * states, the joining indicator, and hiding the input and gift panels.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.view.SurfaceView;

import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.PKMessageBean;
import com.mivomex.base.mvp.BaseView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface LiveRoomView extends BaseView {

    void setPreviewVideo(SurfaceView surfaceView);

    void setRemoteVideo(SurfaceView surfaceView);

    void setLocalVideo(SurfaceView surfaceView);

    void updateOnlineCount(int count);

    void showMsgList(List<ChatRoomMessage> msgList);

    /**
     * Delivers one incoming message, where showMsgList passes a whole list.
     */
    void onChatMessage(ChatRoomMessage message);

    void onRoomClose();

    void onRoomStop();

    void hideInputPanel();

    void hideGiftPanel();

    void showLiveInfo(LiveItemBean liveItemBean);

    void showCloseRoomInfo(CloseRoomInfo info);

    void showPkMessage(PKMessageBean remoteBean);

    void showPkMessageState(PKMessageBean remoteBean, boolean state);

    void showPkStarting();

    void showJoiningIndicator();
}
