/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver (not served): when a
 * message is revoked (and the app's revoke filter lets it), the local copy gives way to a tip saying so.
 */
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {
    public static final String REVOKED_TIP = "A message was revoked";

    @Override
    public void onEvent(RevokeMsgNotification notification) {
        IMMessage message = notification == null ? null : notification.getMessage();
        if (message == null) {
            return;
        }
        MsgRevokeFilter filter = NimUIKit.getMsgRevokeFilter();
        if (filter != null && filter.shouldIgnore(message)) {
            return;
        }
        MsgService msgService = NIMClient.getService(MsgService.class);
        msgService.deleteChattingHistory(message);
        IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        tip.setContent(REVOKED_TIP);
        tip.setStatus(MsgStatusEnum.success);
        msgService.saveMessageToLocalEx(tip, true, message.getTime());
    }
}
