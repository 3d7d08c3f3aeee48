package com.zenrivio.agora.business.live.liveroom;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.sticker.StickerSelectDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.net.rx.RxSchedulers;
import com.google.gson.Gson;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.dialog.CommonDialog;

import java.util.List;

/**
 * Forwards NIM chat room messages and custom notifications to the live room view. register() and
 * unregister() must be called in pairs, because the NIM services keep the observers, and through
 * them the view, until they are removed.
 */
public class LiveRoomChatRegisterHelper {

    private Observer<List<ChatRoomMessage>> chatMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages != null && !messages.isEmpty()) {
                for (ChatRoomMessage m : messages) {
                    if(m == null){
                        continue;
                    }
                    System.out.println("LiveRoomChatRegisterHelper.onEvent:" + m.getContent());

                    // Only incoming messages that are not already marked read reach the view. The
                    // local user's own messages are dropped here.
                    if(m.getDirect() == MsgDirectionEnum.In){
                        if(m.getStatus() != MsgStatusEnum.read) {
                            view.onChatMessage(m);
                        }
                    }
                }
            }
        }
    };

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) {
                return;
            }
            String content = customNotification.getContent();
            // Any exception in parsing or handling is caught and printed, so a malformed
            // notification shows nothing and does not stop later notifications.
            try {
                JSONObject object = JSON.parseObject(content);
                int type = object.getIntValue("type");
                Gson gson = new Gson();
                // The data field is read twice: as a raw string for Gson and as an object for the
                // mystery box fields.
                String data = object.getString("data");
                JSONObject dataObject = object.getJSONObject("data");//获取data字段
                CustomerNotificationMsgType msgType = CustomerNotificationMsgType.getInstance(type);
                LogUtils.logInfo("P2PAVChatRegisterHelper.type == " + type);
                switch (msgType) {
                    case AVCHAT_PK_INVITE:
                        PKMessageBean pkMessageBean = gson.fromJson(data, PKMessageBean.class);
                        view.showPkMessage(pkMessageBean);
                        break;
                    case CHAT_LOTTERY_FINISH:
                        String text1 = object.getJSONObject("data").getString("text");
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(ActivityTracker.getCurrentActivity());
                        builder.setTitle("主播心愿");
                        builder.setContent(text1);
                        builder.setPositiveText("查看");
                        builder.setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {
                                view.hideInputPanel();
                            }
                        });
                        CommonDialog dialog = builder.build();
                        dialog.show();
                        break;
                    case CHAT_PK_MVP_STICKER:
                        // The sticker dialog is given the whole notification content, not only its
                        // data field.
                        StickerSelectDialog dialog2 = StickerSelectDialog.getInstance(content);
                        // The top activity must be a FragmentActivity. Any other type throws here
                        // and is swallowed by the catch below.
                        dialog2.show(((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(), StickerSelectDialog.class.getSimpleName());
                        break;
                    case CHAT_PK_MVP_MYSTERY_BOX:
                        String pkBoxText = dataObject.getString("text");
                        String url = dataObject.getString("h5_url");
                        String nickname = dataObject.getString("nickname");
                        String scale = dataObject.getString("scale");
                        // Every occurrence of the nickname in the text is wrapped in a colour tag.
                        // A missing text or nickname throws, so no dialog is shown.
                        String realText = pkBoxText.replace(nickname, "<font color='#FF53A4'>" + nickname + "</font>");
                        CommonDialog.CommonDialogBuilder boxDialogBuilder = new CommonDialog.CommonDialogBuilder(ActivityTracker.getCurrentActivity());
                        boxDialogBuilder.setTitle("中奖提示");
                        boxDialogBuilder.setContent(realText);
                        boxDialogBuilder.setCancelable(true);
                        boxDialogBuilder.setPositiveText("立即抽奖");
                        boxDialogBuilder.setNegativeText("暂不");
                        boxDialogBuilder.setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {
                                // With no h5_url, the positive button only closes the dialog.
                                if(TextUtils.isEmpty(url)){
                                    return;
                                }
                                AppNavigator.openLiveRoomWebWithScale(ActivityTracker.getCurrentActivity(), url, scale);
                            }
                        });
                        CommonDialog boxDialog = boxDialogBuilder.build();
                        boxDialog.show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private LiveRoomView view;

    public LiveRoomChatRegisterHelper(LiveRoomView view, RxSchedulers schedule) {
        // 在线状态观察者，未注册
        new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code.wontAutoLogin()) {
                    LiveRoomChatRegisterHelper.this.view.closeCurrPage();
                }
            }
        };
        // The observers read this field when events arrive, so register() is only meaningful after
        // construction.
        this.view = view;
    }

    public void unregister() {
        observe(false);
    }

    public void register() {
        observe(true);
    }


    /**
     * The same flag is passed to both services, so one call always adds or removes both observers
     * together.
     */
    private void observe(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(chatMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(customNotificationObserver, register);
    }

}
