/*
 * Handles custom notifications from the NetEase IM SDK. Each notification's content is parsed as
 * JSON, and an integer type field picks one branch. That branch may open a call or settlement
 * screen on the activity currently shown, update the UserInfo object returned by UserManager, post
 * an EventBus event, or show a dialog. Some branches read the nested data object and others read
 * the top-level JSON, always under keys fetched from ConfigStrings. Any exception thrown while
 * parsing or dispatching is caught and only logged, so a malformed notification is dropped without
 * reaching the caller.
 */
package com.raldalio.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cymenia.ConfigStrings;
import com.google.gson.Gson;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.raldalio.messagecenter.bean.NormalTipDialogBean;
import com.raldalio.messagecenter.event.MyLivingInfo;
import com.raldalio.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.raldalio.messagecenter.util.ActivityStatusHelper;
import com.raldalio.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.ChatFrameBean;
import com.zalvotix.usermanager.model.CustomMedalListBean;
import com.zalvotix.usermanager.model.NewMedalBean;
import com.zalvotix.usermanager.model.UserInfo;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.dialog.CommonDialog2;

import org.greenrobot.eventbus.EventBus;

public class CustomNotificationReceiveObserver implements Observer<CustomNotification> {
    /**
     * Used only to reach the UserManager singleton and to launch the medal dialog; every screen
     * navigation uses the current activity instead.
     */
    private Context mContext;

    public CustomNotificationReceiveObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onEvent(CustomNotification customNotification) {
        // This guard sits outside the try block, so it is what stops a null notification from
        // throwing NullPointerException out of onEvent at getContent.
        if (customNotification == null)
            return;
        String content = customNotification.getContent();
        String sessionId = customNotification.getSessionId();
        try {
            // Content that is not a JSON object makes this line or the next one throw, and the
            // catch at the bottom logs it and drops the notification.
            JSONObject json = JSON.parseObject(content);
            if (!json.containsKey(ConfigStrings.getString("")))
                return;

            // The key was checked above, but a null value here still reads as 0, so it is matched
            // against the type codes as 0.
            int id = json.getIntValue(ConfigStrings.getString(""));
            // data is null when the nested object is absent; in the branches that call
            // data.containsKey, that throws into the catch.
            JSONObject data = json.getJSONObject(ConfigStrings.getString(""));
            LogUtils.logInfo(ConfigStrings.getString("") + json);

            // Incoming call: data must hold a required key and the caller info, and the screen
            // opens only if the current activity allows a call from this caller.
            if (id == CustomerNotificationMsgType.AVCHAT_INVITED_BY_API.getType()) {
                //开始视频或语音音频(通话中不能接)
                if (!data.containsKey(ConfigStrings.getString("")))
                    return;
                //主叫方信息
                AgoraCallInfoData agoraCallInfoData = null;
                // getString returns the value as JSON text, which Gson then maps onto
                // AgoraCallInfoData.
                if (data.containsKey(ConfigStrings.getString("")))
                    agoraCallInfoData = new Gson().fromJson(data.getString(ConfigStrings.getString("")), AgoraCallInfoData.class);
                // Gson returns null for null or empty input, so a blank caller value ends the
                // branch here.
                if (agoraCallInfoData == null)
                    return;
                //判断当前页面是否允许主叫的音视频
                if (!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(agoraCallInfoData.getYunxin_accid()))
                    return;
                // Navigation needs a live Activity; with no activity in front, the invite is
                // dropped rather than queued.
                Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                if (activity == null)
                    return;

                //判断类型
                if (data.getIntValue(ConfigStrings.getString("")) == MiAvChatRefuseAttachment.AV_CHAT_TYPE_VIDEO) {
                    //视频
                    NavigationHelper.toReceiveP2PVideoChatActivity(activity, agoraCallInfoData);
                } else {
                    //音频
                    NavigationHelper.toReceiveP2PVoiceChatActivity(activity, agoraCallInfoData);
                }
            } else if (id == CustomerNotificationMsgType.AVCHAT_SETTLEMENT_MONEY_BY_API.getType()) {
                // Call settlement: the settlement details are passed on as raw JSON text to a
                // hang-up info screen.
                if (!data.containsKey(ConfigStrings.getString("")))
                    return;

                String infoJson = data.getString(ConfigStrings.getString(""));
                // The screen opens after 1000 ms, and the current activity is looked up only when
                // the runnable runs. new Handler() binds to the calling thread's Looper, so
                // onEvent must run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                        if (activity == null)
                            return;
                        //判断类型
                        if (data.getIntValue(ConfigStrings.getString("")) == 1) {
                            // A value of 1 opens the CallOut screen; any other value, including a
                            // missing key read as 0, opens the CallIn screen.
                            NavigationHelper.toHangUpCallOutInfoActivity(activity, infoJson);
                        } else {
                            NavigationHelper.toHangUpCallInInfoActivity(activity, infoJson);
                        }
                    }
                }, 1000);
            } else if (id == CustomerNotificationMsgType.AVCHAT_AUTO_CALL.getType()) {
                // Auto call: here the permission check uses the notification's session id, not a
                // caller id taken from data.
                if (!data.containsKey(ConfigStrings.getString("")))
                    return;
                Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                if (activity == null)
                    return;

                //判断当前页面是否允许主叫的音视频
                if (!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId))
                    return;

                // avchatId must be numeric text, because Integer.parseInt below throws
                // NumberFormatException on anything else (e.g. "12a"), and the route is then never
                // navigated.
                String avchatId = data.getString(ConfigStrings.getString(""));

                // The route path and all three extra names come from ConfigStrings; the extras are
                // the ints 1 and 2 with the parsed call id between them.
                RouteBuilder build = Router.getInstance().build(ConfigStrings.getString(""));
                build.withInt(ConfigStrings.getString(""), 1);
                build.withInt(ConfigStrings.getString(""), Integer.parseInt(avchatId));
                build.withInt(ConfigStrings.getString(""), 2);
                build.navigate(activity);
                LogUtils.logInfo(data.toString() + ConfigStrings.getString(""));
            } else if (id == CustomerNotificationMsgType.CHAT_FRAME.getType()) {
                //聊天框
                if (!json.containsKey(ConfigStrings.getString("")))
                    return;
                // Unlike the call branches, this reads the top-level JSON rather than data and
                // replaces the chat frame on the cached UserInfo.
                String value = json.getString(ConfigStrings.getString(""));
                ChatFrameBean chatFrameBean = new Gson().fromJson(value, ChatFrameBean.class);
                UserManager.getInstance(mContext).getUserInfo().setChat_frame(chatFrameBean);
            } else if (id == CustomerNotificationMsgType.CHAT_MEDAL_STATUS.getType()) {
                //勋章
                if (!data.containsKey(ConfigStrings.getString("")))
                    return;
                // Status 1 with the medal key present turns the medal on; status 0, any other
                // value, or a missing medal key clears both medal fields.
                if (data.getIntValue(ConfigStrings.getString("")) == 1
                        && data.containsKey(ConfigStrings.getString(""))) {
                    //开启
                    String medal = data.getString(ConfigStrings.getString(""));
                    String medal_icon = data.getString(ConfigStrings.getString(""));
                    String medal_name = data.getString(ConfigStrings.getString(""));
                    UserManager.getInstance(mContext).getUserInfo().setUser_medal(medal);
                    UserManager.getInstance(mContext).getUserInfo().setUser_medal_info(new NewMedalBean(medal_icon, medal_name));
                } else {
                    //关闭
                    UserManager.getInstance(mContext).getUserInfo().setUser_medal("");
                    // Clearing sets the medal id to an empty string but the medal info to null, so
                    // readers must handle both forms.
                    UserManager.getInstance(mContext).getUserInfo().setUser_medal_info(null);
                }
            } else if (id == CustomerNotificationMsgType.USER_LEVEL_UPDATE.getType()) {
                if (!json.containsKey(ConfigStrings.getString("")))
                    return;
                String value = json.getString(ConfigStrings.getString(""));
                UserInfo userInfo = new Gson().fromJson(value, UserInfo.class);
                // Only grades that arrive non-empty overwrite the cached ones, so a notification
                // can update just one of the two grades.
                if (!TextUtils.isEmpty(userInfo.getAnchor_grade()))
                    UserManager.getInstance(mContext).getUserInfo().setAnchor_grade(userInfo.getAnchor_grade());
                if (!TextUtils.isEmpty(userInfo.getUser_grade()))
                    UserManager.getInstance(mContext).getUserInfo().setUser_grade(userInfo.getUser_grade());
            } else if (id == CustomerNotificationMsgType.CHAT_GET_MEDAL.getType()) {
                // The medal JSON comes from the top-level object, and the dialog is launched
                // through the stored context rather than the current activity.
                String value = json.getString(ConfigStrings.getString(""));
                CustomMedalListBean customMedalListBean = new Gson().fromJson(value, CustomMedalListBean.class);
                NavigationHelper.toGlobalMedalDialogActivity(mContext, customMedalListBean);
            } else if (id == CustomerNotificationMsgType.MAIN_LIVING_TOP.getType()) {
                if (!json.containsKey(ConfigStrings.getString("")))
                    return;
                String value = json.getString(ConfigStrings.getString(""));
                MyLivingInfo myLivingInfo = new Gson().fromJson(value, MyLivingInfo.class);
                // The event is posted only when the anchor list has at least one entry, so
                // subscribers never receive an empty list.
                if (myLivingInfo != null && myLivingInfo.getAnchor() != null && myLivingInfo.getAnchor().size() > 0)
                    EventBus.getDefault().post(myLivingInfo);
            } else if (id == CustomerNotificationMsgType.APP_NORMAL_POP_DIALOG.getType()) {
                //通用弹窗
                if (!json.containsKey(ConfigStrings.getString("")))
                    return;
                String value = json.getString(ConfigStrings.getString(""));
                NormalTipDialogBean normalTipDialogBean = new Gson().fromJson(value, NormalTipDialogBean.class);

                // The dialog is attached to whatever activity is in front right now; only the body
                // text comes from the notification, while the title and button text come from
                // ConfigStrings.
                CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(ActivityStatusHelper.getCurrentShowActivity());
                builder.setTitle(ConfigStrings.getString(""));
                builder.setContent(normalTipDialogBean.getContent());
                builder.setPositiveButton(ConfigStrings.getString(""));
                builder.setGravity(Gravity.CENTER);
                // Both button callbacks are empty, so pressing a button triggers no further action
                // in this class.
                builder.setListener(new CommonDialog2.CommonDialogListener() {
                    @Override
                    public void onPosClick() {

                    }
                    
                    @Override
                    public void onNegClick() {

                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        } catch (Exception e) {
            // Every parse, cast or navigation failure above ends here and is logged only at debug
            // level; the notification is otherwise lost.
            LogUtils.logDebug(CustomNotificationReceiveObserver.class.getSimpleName(), e.toString());
        }
    }
}
