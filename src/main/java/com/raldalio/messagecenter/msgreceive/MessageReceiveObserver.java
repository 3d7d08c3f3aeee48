/*
 * Reacts to batches of incoming IM messages. Every registered listener is told that messages
 * arrived, then each unread incoming message is checked in order. Successful call-record messages
 * are deleted from history. A goddess invitation opens an invitation screen when the current
 * screen allows calls. Other messages may raise an in-app banner built from the sender's info,
 * which is fetched asynchronously. The showing flag in NotificationManager lets only one banner
 * through until it is reset.
 */
package com.raldalio.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.raldalio.messagecenter.msgreceive.interfaces.OnMessageReceiveChangeListener;
import com.raldalio.messagecenter.msgreceive.view.notification.NotificationManager;
import com.raldalio.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.raldalio.messagecenter.util.ActivityStatusHelper;
import com.raldalio.messagecenter.util.IMMessageUtil;
import com.raldalio.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.sollanor.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageReceiveObserver implements Observer<List<IMMessage>> {
    private Context mContext;
    private List<OnMessageReceiveChangeListener> onMessageReceiveChangeListeners;

    public MessageReceiveObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onEvent(final List<IMMessage> message) {
        // Empty or null batches return before listeners hear of them.
        if (message == null || message.isEmpty()) {
            return;
        }

        LogUtils.logInfo(ConfigStrings.getString(""));
        // Listeners are notified once per batch and before any filtering, so they hear of a batch
        // even when every message in it is later skipped.
        if (onMessageReceiveChangeListeners != null) {
            for (OnMessageReceiveChangeListener onMessageReceiveChangeListener : onMessageReceiveChangeListeners) {
                onMessageReceiveChangeListener.onMessageReceiveChange();
            }
        }

        for (final IMMessage m : message) {
            // Outgoing messages and those already marked read are skipped; only unread incoming
            // messages go further.
            if (m == null || m.getDirect() != MsgDirectionEnum.In || m.getStatus() == MsgStatusEnum.read) {
                continue;
            }

            //取出自定义的附件类型
            MsgAttachment msgAttachment = m.getAttachment();

            if (msgAttachment instanceof AVChatAttachment) {
                LogUtils.logInfo(MessageReceiveObserver.class.getSimpleName() + ConfigStrings.getString(""));
                // A successful call record is removed from the local chat history and gets no
                // banner; call records in any other state fall through to the banner path.
                if (((AVChatAttachment) m.getAttachment()).getState() == AVChatRecordState.Success) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(m);
                    continue;
                }
            }

            String sessionId = m.getSessionId();

            // An allowed invitation ends the whole batch with return rather than continue, so
            // messages after it in the list are not handled.
            if (msgAttachment instanceof GoddessInvitationAttachment
                    && ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId)) {
                toGoddessInvitation(m, (GoddessInvitationAttachment) m.getAttachment());
                return;
            }

            // Skipped messages use continue, so later messages in the same batch are still
            // checked, though the shared flag lets at most one banner through.
            if (!ActivityStatusHelper.currentActivityIfAllowShowMsgNotification(sessionId))
                continue;
            showNormalMsgNotification(m);

        }
    }

    private void showNormalMsgNotification(final IMMessage m) {

        final Activity context = ActivityStatusHelper.getCurrentShowActivity();
        if (context == null)
            return;

        String string = IMMessageUtil.getContentByIM(m);
        if (TextUtils.isEmpty(string)) {
            return;
        }

        // The flag is set before the async user lookup, so a message arriving while the lookup
        // runs is also dropped; this method never resets the flag.
        if (NotificationManager.getCurrentIsShowNotification()) {
            //通知正在显现
            return;
        }
        NotificationManager.setCurrentIsShowNotification(true);

        final long time = m.getTime();
        final String content = string;
        LogUtils.logInfo(MessageReceiveObserver.class.getSimpleName() + ConfigStrings.getString("") + string);

        final String sessionId = m.getSessionId();
        int unreadNum = IMMessageUtil.getRecentContactUnReadMsgCount(sessionId);
        // An unread count of exactly 1 is passed to the banner as 0; counts of 2 or more pass
        // unchanged, e.g. 3 stays 3.
        if (unreadNum == 1) {
            unreadNum = 0;
        }
        final int finalUnreadNum = unreadNum;
        // The banner is built in the callback, so it appears only after the sender's info arrives,
        // on the activity captured earlier even if another one is now in front; a null result
        // shows nothing.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(sessionId, new SimpleCallback<UserInfo>() {
            @Override
            public void onResult(boolean success, final UserInfo result, int code) {
                if (result == null)
                    return;
                String avatarUrl = result.getAvatar();
                String nickName = result.getName();
                new NotificationManager.Builder(context)
                        .setNickName(nickName)
                        .setContent(content)
                        .setAvatarUrl(avatarUrl)
                        .setTime(time)
                        .setUnReadMsgCount(finalUnreadNum)
                        .setOnClickListener(new NotificationManager.OnClickListener() {
                            @Override
                            public void onClick() {
                                // Tapping the banner opens the one-to-one chat for the sender's
                                // session.
                                NavigationHelper.toP2PSessionActivity(context, sessionId);
                            }
                        }).create().showNotification();
            }
        });
    }

    /**
     * 女神邀请跳转
     */
    private void toGoddessInvitation(IMMessage chatMsg, GoddessInvitationAttachment goddessInfoAttachment) {
        //状态判断
        if (goddessInfoAttachment.getInvite_status() == GoddessInvitationAttachment.INVITE_STATUS_POP) {
            // Only an invitation in the pop-up status opens the screen; any other status is
            // ignored, though it still ends the batch in onEvent.
            Activity activity = ActivityStatusHelper.getCurrentShowActivity();
            if (activity == null)
                return;

            // Placeholders in the ext text are replaced through AppConfig before it is passed to
            // the invitation screen, together with the call type and the sender account.
            NavigationHelper.toGoddessInvitationActivityIndex(activity, goddessInfoAttachment.getAvchat_type(), chatMsg.getFromAccount(), AppConfig.getInstance().replacePlaceholders(goddessInfoAttachment.getExt()));
        }
    }

    public void addOnMessageReceiveChangeListener(OnMessageReceiveChangeListener listener) {
        if (onMessageReceiveChangeListeners == null)
            onMessageReceiveChangeListeners = new ArrayList<>();
        // The list is created on the first add; duplicates are kept, so a listener added twice is
        // notified twice per batch.
        onMessageReceiveChangeListeners.add(listener);
    }

    public void removeOnMessageReceiveChangeListener(final OnMessageReceiveChangeListener listener) {
        if (onMessageReceiveChangeListeners != null) {
            onMessageReceiveChangeListeners.remove(listener);
        }
    }
}
