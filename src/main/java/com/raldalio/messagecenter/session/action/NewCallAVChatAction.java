/*
 * Adds an audio or video call button. When the network is available, a click routes straight to a
 * call screen with the call type and the peer's extension value; without network it shows a toast.
 * Unlike the other call action, it ignores the current user's own profile and sends no analytics
 * event or origin.
 */
package com.raldalio.messagecenter.session.action;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

/**
 * 语音/视频 按钮
 */
public class NewCallAVChatAction extends BaseAction {

    private AVChatType avChatType;

    public NewCallAVChatAction(AVChatType t) {
        super(t == AVChatType.AUDIO ? R.drawable.msgcenter_plus_audio_chat_selector :
                R.drawable.msgcenter_plus_video_chat_selector,
                t == AVChatType.AUDIO ? R.string.msgcenter_input_panel_audio_call :
                        R.string.msgcenter_input_panel_video_call);
        avChatType = t;
    }

    @Override
    public void onClick() {

        // The network is checked before user info is read, so an offline tap always shows the
        // toast, even when user info is missing.
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);
        } else {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
        }
    }

    // 视频通话
    public void startAudioVideoCall(AVChatType callTypeEnum) {
        // 注意：这里的callTypeEnum仅限于AUDIO 和 VIDEO
        // 这两种类型分别对应音频 视频
        int call_type;
        // VIDEO maps to 1; AUDIO and any other type map to 2.
        if (callTypeEnum == AVChatType.VIDEO) {
            call_type = 1;
        } else {
            call_type = 2;
        }
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        // Missing cached info or a missing extension value ends the click with no feedback.
        if (userInfo == null) {
            return;
        }
        if (userInfo.getExtensionMap().get(ConfigStrings.getString("")) == null) return;
        int goddess_status = (int) userInfo.getExtensionMap().get(ConfigStrings.getString(""));
        get_avchat_call_info(call_type, goddess_status);
    }

    private void get_avchat_call_info(int call_type, int goddess_status) {
        // The route carries just two extras: the call type, then the peer's extension value.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.withInt(ConfigStrings.getString(""), call_type);
        builder.withInt(ConfigStrings.getString(""), goddess_status);
        builder.navigate(getActivity());
    }

}
