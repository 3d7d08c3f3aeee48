/*
 * Renders a chat bubble for an audio or video call record, carried either as an SDK
 * AVChatAttachment or as a custom MiAvChatRefuseAttachment, and lets a tap start a new call with
 * the same peer. bindContentView first runs layoutByDirection to pick the voice or video icon and
 * label colour, then refreshContent to fill the status text. onItemClick needs a network
 * connection; goddess users send an invite through sendInviteAVChatMsg, and other users are routed
 * to a screen that gets the call type and a numeric id. That id comes from the peer's NIM user
 * extension map.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class MsgViewHolderMiAVChatRefuse extends MsgViewHolderBase {
    private TextView statusLabel;
    private ImageView typeImage;
    /**
     * Subscription of the latest invite request, kept so a repeated tap disposes the earlier
     * request before sending another.
     */
    private Disposable mDisInvitedAVChat;
    /**
     * Computed once per holder: 0 if the decoded config string is empty, otherwise the colour that
     * string parses to; received bubbles reuse it, while sent bubbles parse again on each bind.
     */
    private int mTextColor = TextUtils.isEmpty(ConfigStrings.decode("")) ? 0 : Color.parseColor(ConfigStrings.decode(""));

    public MsgViewHolderMiAVChatRefuse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        statusLabel = (TextView) findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment nothing is bound, so the icon and label keep whatever an earlier
        // bind of this recycled holder set.
        if (message.getAttachment() == null) {
            return;
        }

        layoutByDirection();
        // 刷新界面
        refreshContent();
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * 呼出、呼入布局不同
     */
    private void layoutByDirection() {
        // The two attachment kinds encode the type differently: the SDK one is tested for
        // AVChatType.AUDIO (anything else shows video), the custom one for int 1 (video, anything
        // else shows voice).
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AVChatAttachment) {
            AVChatAttachment miAVChatAttachment = (AVChatAttachment) attachment;
            if (isReceivedMessage()) {
                if (miAVChatAttachment.getType() == AVChatType.AUDIO) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                }
                // The colour is only changed when the decoded string is non-empty, so otherwise
                // the layout's own colour stays.
                if (!TextUtils.isEmpty(ConfigStrings.decode(""))) statusLabel.setTextColor(mTextColor);
            } else {
                if (miAVChatAttachment.getType() == AVChatType.AUDIO) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                }
                if (!TextUtils.isEmpty(ConfigStrings.decode(""))) statusLabel.setTextColor(Color.parseColor(ConfigStrings.decode("")));
            }
        } else {
            // Every attachment that is not an AVChatAttachment is treated as a
            // MiAvChatRefuseAttachment.
            MiAvChatRefuseAttachment miAVChatAttachment = (MiAvChatRefuseAttachment) attachment;
            if (isReceivedMessage()) {
                // For example, a custom type of 2 falls to the voice icon.
                if (miAVChatAttachment.getType() == 1) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                }
                if (!TextUtils.isEmpty(ConfigStrings.decode(""))) statusLabel.setTextColor(mTextColor);
            } else {
                if (miAVChatAttachment.getType() == 1) {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
                } else {
                    typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
                }
                if (!TextUtils.isEmpty(ConfigStrings.decode(""))) statusLabel.setTextColor(Color.parseColor(ConfigStrings.decode("")));
            }
        }
    }

    /**
     * 刷新状态文字、时长
     */
    private void refreshContent() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AVChatAttachment) {
            String text = "";
            AVChatAttachment miAVChatAttachment = (AVChatAttachment) attachment;
            // Success shows the call length, with getDuration read as seconds by
            // TimeUtil.secToTime; Missed, Rejected and Canceled share one decoded string; any
            // other state leaves text empty, so the label is cleared.
            switch (miAVChatAttachment.getState()) {
                case Success:
                    int duration = miAVChatAttachment.getDuration();
                    text = TimeUtil.secToTime(duration);
                    break;
                case Missed:
                case Rejected:
                case Canceled:
                    text = ConfigStrings.decode("");
                    break;
            }
            statusLabel.setText(text);
        } else {

            // The custom attachment shows one fixed decoded string whatever its type.
            statusLabel.setText(ConfigStrings.decode(""));

        }
    }

    @Override
    protected void onItemClick() {
        if (NetworkUtil.isNetAvailable(context)) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof AVChatAttachment) {
                AVChatAttachment miAVChatAttachment = (AVChatAttachment) attachment;
                // Maps the SDK type onto the custom encoding: VIDEO becomes 1, anything else 2.
                int type = miAVChatAttachment.getType() == AVChatType.VIDEO ? 1 : 2;
                // The current user's goddess flag decides between sending an invite and opening a
                // screen.
                if (UserManager.get(context).getCurrentUser().isGoddess()) {
                    sendInviteAVChatMsg(type, message.getSessionId());
                } else {
                    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
                    // If the peer's extension map lacks the key, the tap does nothing; the stored
                    // value is cast to int.
                    if (userInfo.getExtensionMap().get(ConfigStrings.decode("")) == null) return;
                    int mx = (int) userInfo.getExtensionMap().get(ConfigStrings.decode(""));
                    RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.decode(""));
                    routeBuilder.putInt(ConfigStrings.decode(""), miAVChatAttachment.getType() == AVChatType.VIDEO ? 1 : 2);
                    routeBuilder.putInt(ConfigStrings.decode(""), mx);
                    routeBuilder.navigate(context);
                }
            } else {
                MiAvChatRefuseAttachment miAVChatAttachment = (MiAvChatRefuseAttachment) attachment;
                if (UserManager.get(context).getCurrentUser().isGoddess()) {
                    // The custom type is passed through unchanged here, while the route below
                    // normalises it, e.g. type 3 is sent as 3 but routed as 2.
                    sendInviteAVChatMsg(miAVChatAttachment.getType(), message.getSessionId());
                } else {
                    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
                    if (userInfo.getExtensionMap().get(ConfigStrings.decode("")) == null) return;
                    int mx = (int) userInfo.getExtensionMap().get(ConfigStrings.decode(""));
                    RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.decode(""));
                    routeBuilder.putInt(ConfigStrings.decode(""), miAVChatAttachment.getType() == 1 ? 1 : 2);
                    routeBuilder.putInt(ConfigStrings.decode(""), mx);
                    routeBuilder.navigate(context);
                }
            }

        } else {
            ToastHelper.showToast(context, R.string.network_is_not_available);
        }
    }

    /**
     * 主播发起邀请
     *
     * @param type      类型
     * @param sessionId 接受对象id
     */
    private void sendInviteAVChatMsg(int type, String sessionId) {
        // Disposes an unfinished earlier invite so only the latest request can report back.
        if (mDisInvitedAVChat != null && !mDisInvitedAVChat.isDisposed()) {
            mDisInvitedAVChat.dispose();
        }
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
        // Looks the peer up again by the message's session id; without the extension value no
        // request is made.
        if (userInfo.getExtensionMap().get(ConfigStrings.decode("")) == null) return;
        // The int id is sent as text, e.g. 1024 becomes "1024".
        String userId = String.valueOf((int) userInfo.getExtensionMap().get(ConfigStrings.decode("")));
        Observable apiCall = MsgApi.sendInviteAVChatMsg(type, userId)
                .compose(RespTransformers.<Void>unwrapNewResp());
        // Success needs no UI change; a failure shows the server's error message as a toast.
        BaseObserver<Void> observer = new BaseObserver<Void>(null) {
            @Override
            public void handleResult(Void data) {
            }

            @Override
            public void handleException(Throwable e, String errorCode, String errorMsg) {
                ToastUtils.show(MsgViewHolderMiAVChatRefuse.this.context, errorMsg);
            }
        };
        apiCall.subscribe(observer);
        // Keeps the observer as the disposable that the next call checks at the top of this
        // method.
        mDisInvitedAVChat = (Disposable) observer;
    }
}
