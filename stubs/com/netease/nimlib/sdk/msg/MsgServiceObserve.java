// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve (not served with this API): incoming
// messages, message status, recent-contact changes, custom notifications, revoked messages, attachment progress,
// quick comments added and removed.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

@com.netease.nimlib.j.d
public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);

    void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register);

    void observeAddQuickComment(Observer<com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption> observer,
                                boolean register);

    void observeRemoveQuickComment(Observer<com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption> observer,
                                   boolean register);
}
