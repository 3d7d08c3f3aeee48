/*
 * Puts an audio or video call button in the chat input panel, and a click does one of two things
 * depending on a flag in the logged-in user's own profile. When UserManager reports the flag set,
 * the click asks the server through MsgApi to send the peer a call invitation. Otherwise it logs
 * an analytics event and routes to a call screen. Both paths read the peer's cached NIM user info
 * and stop silently when that info, or its extension value under a ConfigStrings key, is missing.
 */
package com.raldalio.messagecenter.session.action;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ToastUtils;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventType;
import analytics.event.report.constant.EventName;

/**
 * 语音/视频 按钮
 * <p/>
 */
public class AVChatAction extends BaseAction {

    private AVChatType avChatType;
    private boolean isGoddess;

    public AVChatAction(AVChatType t) {
        // One AVChatType picks both the icon and the label: AUDIO gets the audio pair, and every
        // other value gets the video pair.
        super(t == AVChatType.AUDIO ? R.drawable.msgcenter_plus_audio_chat_selector :
                R.drawable.msgcenter_plus_video_chat_selector,
                t == AVChatType.AUDIO ? R.string.msgcenter_input_panel_audio_call :
                        R.string.msgcenter_input_panel_video_call);
        avChatType = t;
    }

    private void sendInviteAVChatMsg() {
        int type;
        // The invite type is the reverse of the route type: a chat type value of 1 sends 2, and
        // anything else sends 1.
        if (avChatType.getValue() == 1) {
            type = 2;
        } else {
            type = 1;
        }
        // Returns without calling the server when the peer's user info is not in the local NIM
        // cache, so a click can end with nothing visible.
        if (NIMClient.getService(UserService.class).getUserInfo(getAccount()) == null) return;
        if (NIMClient.getService(UserService.class).getUserInfo(getAccount()).getExtensionMap().get(ConfigStrings.getString("")) == null) return;
        // The peer's extension value is cast to int and sent as its decimal string, so 3 becomes
        // "3". Success needs no UI, and a failure shows the server's message as a toast.
        MsgApi.sendInviteAVChatMsg(type, String.valueOf((int) NIMClient.getService(UserService.class).getUserInfo(getAccount()).getExtensionMap().get(ConfigStrings.getString("")))).compose(RespTransformers.<Void>unwrapNewResp()).subscribe(new BaseObserver<Void>(null) {
            @Override
            public void handleResult(Void data) {

            }

            @Override
            public void handleException(Throwable e, String status, String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    @Override
    public void onClick() {
        // The flag is read again on each click, so a change to the current user's profile takes
        // effect on the next tap.
        isGoddess = UserManager.getInstance(getActivity()).getUserInfo().isGoddess();
        if (isGoddess) {
            sendInviteAVChatMsg();
        } else {
            if (avChatType == AVChatType.VIDEO) {
                FUNReportUtils.report(EventType.Action, EventName.xx_xx_ltyspclick);
                // The analytics event's page id, turned into a string, becomes the origin passed
                // to the call route.
                startAudioVideoCall(avChatType, String.valueOf(EventName.xx_xx_ltyspclick.getPageId()));
            } else {
                FUNReportUtils.report(EventType.Action, EventName.xx_x_ltyyyclick);
                startAudioVideoCall(avChatType, String.valueOf(EventName.xx_x_ltyyyclick.getPageId()));
            }
        }
    }

    // 视频通话
    public void startAudioVideoCall(AVChatType callTypeEnum, String originName) {
        // 注意：这里的callTypeEnum仅限于AUDIO 和 VIDEO
        // 这两种类型分别对应音频 视频
        int type;
        // VIDEO maps to 1, and AUDIO or any other value maps to 2.
        if (callTypeEnum == AVChatType.VIDEO) {
            type = 1;
        } else {
            type = 2;
        }
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        if (userInfo == null)
            return;
        if (userInfo.getExtensionMap().get(ConfigStrings.getString("")) == null) return;
        int goddess_status = (int) userInfo.getExtensionMap().get(ConfigStrings.getString(""));
        // The route carries four extras in this order: call type, a fixed 1, the origin string,
        // and the peer's extension value.
        RouteBuilder builder= Router.getInstance().build(ConfigStrings.getString(""));
        builder.withInt(ConfigStrings.getString(""), type);
        builder.withInt(ConfigStrings.getString(""), 1);
        builder.withString(ConfigStrings.getString(""), originName);
        builder.withInt(ConfigStrings.getString(""), goddess_status);
        builder.navigate(getActivity());
    }
}
