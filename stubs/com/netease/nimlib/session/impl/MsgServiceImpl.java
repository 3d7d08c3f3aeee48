// Part of the in-process stand-in for the NIM IM SDK: MsgService over the logged-in account's ImStore. A sent message
// gets its time, server id and status, is stored, and its status and the recent contact are reported to
// MsgServiceObserve; a sent one-to-one message is kept in the receiver's store too, as an incoming unread one; a file
// message is stored when its send starts and keeps its upload's outcome; incoming messages (MessageDelivery) are
// stored, counted unread and reported as received.
// checkLocalAntiSpam runs nimlib.antispam's word filters; searchAllMessageHistory asks the full-text index; an
// incoming message goes to nimlib.n's status-bar notifications (which follow NIMClient.toggleNotification);
// downloadAttachment fetches the attachment's url through the SDK's net.http.HttpRequests.
package com.netease.nimlib.session.impl;

import android.text.TextUtils;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.antispam.AntiSpamManager;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.logging.log.util.FileUtils2;
import com.netease.nimlib.n.NotificationController;
import com.netease.nimlib.net.http.HttpRequests;
import com.netease.nimlib.net.nos.upload.UploadCallback;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.MessageItem;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.search.SearchIndexManager;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgServiceImpl extends InvocationHook implements MsgService {
    /** Answer codes: not logged in, bad parameter. */
    static final int CODE_UNLOGIN = 1000;
    static final int CODE_PARAM = 414;

    private static IMMessageFilter filter;
    /** Custom notifications the logged-in account sent (the other side reads them here). */
    static final List<CustomNotification> sentNotifications = new ArrayList<>();

    static void reset() {
        filter = null;
        synchronized (sentNotifications) {
            sentNotifications.clear();
        }
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        ChatMessage msg = (ChatMessage) message;
        ImStore store = ImStore.current();
        if (store == null || (msg.getMsgType() == MsgTypeEnum.text && TextUtils.isEmpty(msg.getContent()))) {
            msg.setStatus(MsgStatusEnum.fail);
            notifyStatus(msg);
            return LocalFuture.failure(store == null ? CODE_UNLOGIN : CODE_PARAM);
        }
        msg.setFromAccount(AuthServiceImpl.account());
        msg.setDirect(MsgDirectionEnum.Out);
        if (!resend || msg.getTime() == 0) {
            msg.setTime(ImStore.nextTime());
        }
        if (msg.getAttachment() instanceof FileAttachment && TextUtils.isEmpty(((FileAttachment) msg.getAttachment()).getUrl())) {
            // stored while its file uploads, as the SDK does; it keeps the upload's outcome
            store.save(msg);
            notifyRecent(store.follow(msg, false));
            return upload(msg);
        }
        msg.setServerId(ImStore.nextServerId());
        msg.setStatus(MsgStatusEnum.success);
        if (msg.getAttachment() instanceof FileAttachment) {
            msg.setAttachStatus(AttachStatusEnum.transferred);
        }
        store.save(msg);
        MessageItem recent = store.follow(msg, false);
        if (msg.getSessionType() == SessionTypeEnum.P2P && !msg.getSessionId().equals(msg.getFromAccount())) {
            deliver(msg);
        }
        notifyStatus(msg);
        notifyRecent(recent);
        return LocalFuture.success(null);
    }

    /** The IM delivers a sent one-to-one message: the receiver's store keeps it as an incoming, unread message. */
    private static void deliver(ChatMessage msg) {
        ChatMessage in = ChatMessage.create(msg.getFromAccount(), SessionTypeEnum.P2P, msg.getMsgType());
        in.setUuid(msg.getUuid());
        in.setServerId(msg.getServerId());
        in.setFromAccount(msg.getFromAccount());
        in.setContent(msg.getContent());
        in.setAttachString(msg.getAttachString(true));
        in.setRemoteExtensionString(msg.getRemoteExtensionString());
        in.setTime(msg.getTime());
        in.setDirect(MsgDirectionEnum.In);
        in.setStatus(MsgStatusEnum.unread);
        ImStore store = ImStore.of(msg.getSessionId());
        store.save(in);
        store.follow(in, true);
    }

    /** A file message goes out once NosUploadManager has uploaded its file (as chat rooms send theirs), or fails. */
    private InvocationFuture<Void> upload(final ChatMessage msg) {
        LocalFuture.Pending<Void> future = new LocalFuture.Pending<>();
        msg.setStatus(MsgStatusEnum.sending);
        msg.setAttachStatus(AttachStatusEnum.transferring);
        NosUploadManager.getInstance().upload((FileAttachment) msg.getAttachment(), future.request(), new UploadCallback<InvocationRequest>() {
            // Upload progress is dropped in this stub, whereas the NIM SDK reports a file
            // message's transfer progress through MsgServiceObserve.observeAttachmentProgress.
            @Override
            public void onProgress(InvocationRequest r, long uploaded, long total) {
            }

            @Override
            public void onSuccess(InvocationRequest r, String url) {
                ((FileAttachment) msg.getAttachment()).setUrl(url);
                sendMessage(msg, true);
                r.setCode(msg.getStatus() == MsgStatusEnum.success ? 200 : CODE_UNLOGIN).cancel();
            }

            @Override
            public void onFailure(InvocationRequest r, int code, String message) {
                msg.setStatus(MsgStatusEnum.fail);
                msg.setAttachStatus(AttachStatusEnum.fail);
                notifyStatus(msg);
                notifyRecent(ImStore.of(msg.getFromAccount()).follow(msg, false));
                r.setCode(code).cancel();
            }

            @Override
            public void onCanceled(InvocationRequest r) {
                onFailure(r, 400, null);
            }
        });
        return future;
    }

    /** An incoming message for the logged-in account: stored, counted, reported. False if it is filtered out. */
    static boolean receive(ChatMessage msg) {
        ImStore store = ImStore.current();
        if (store == null || (filter != null && filter.shouldIgnore(msg))) {
            return false;
        }
        msg.setDirect(MsgDirectionEnum.In);
        msg.setStatus(MsgStatusEnum.unread);
        msg.setTime(ImStore.nextTime());
        msg.setServerId(ImStore.nextServerId());
        store.save(msg);
        MessageItem recent = store.follow(msg, true);
        List<IMMessage> list = new ArrayList<>();
        list.add(msg);
        ObserverHub.notify(MsgServiceObserve.class, "observeReceiveMessage", list);
        notifyRecent(recent);
        ArrayList<ChatMessage> incoming = new ArrayList<>();
        incoming.add(msg);
        NotificationController.notifyMessages(incoming, msg.getFromAccount(), 1);
        return true;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveMessageToLocalEx(message, notify, 0);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        ChatMessage msg = (ChatMessage) message;
        ImStore store = ImStore.current();
        if (store == null) {
            return LocalFuture.failure(CODE_UNLOGIN);
        }
        if (msg.getFromAccount() == null) {
            msg.setFromAccount(AuthServiceImpl.account());
        }
        msg.setTime(time > 0 ? time : ImStore.nextTime());
        store.save(msg);
        MessageItem recent = store.follow(msg, false);
        if (notify) {
            List<IMMessage> list = new ArrayList<>();
            list.add(msg);
            ObserverHub.notify(MsgServiceObserve.class, "observeReceiveMessage", list);
        }
        notifyRecent(recent);
        return LocalFuture.success(null);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        ImStore store = ImStore.current();
        if (store != null && store.find(message.getUuid()) != null) {
            store.save((ChatMessage) message);
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        ImStore store = ImStore.current();
        ChatMessage stored = store == null ? null : store.find(message.getUuid());
        if (stored != null) {
            stored.setStatus(message.getStatus());
            stored.setAttachStatus(message.getAttachStatus());
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        ImStore store = ImStore.current();
        if (store != null) {
            store.remove(message.getUuid());
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        ImStore store = ImStore.current();
        if (store != null) {
            store.removeSession(account, sessionType);
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        ImStore store = ImStore.current();
        if (store == null) {
            return LocalFuture.failure(CODE_UNLOGIN);
        }
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long time = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        List<ChatMessage> session = store.session(anchor.getSessionId(), anchor.getSessionType());
        if (old) {
            Collections.reverse(session);
        }
        for (ChatMessage message : session) {
            if (found.size() >= limit) {
                break;
            }
            boolean beyond = old ? message.getTime() <= time : message.getTime() >= time;
            if (beyond && !message.getUuid().equals(anchor.getUuid())) {
                found.add(message);
            }
        }
        // found runs away from the anchor: newest first when going old, oldest first when going new
        if (old == asc) {
            Collections.reverse(found);
        }
        return LocalFuture.success(found);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // In this stub, persist is ignored and only the logged-in account's local store is read,
        // through queryMessageListEx going older from the anchor. The NIM SDK's pullMessageHistory
        // fetches the history from the server's cloud records.
        return queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, false);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        ImStore store = ImStore.current();
        for (String uuid : uuids) {
            ChatMessage message = store == null ? null : store.find(uuid);
            if (message != null) {
                list.add(message);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts,
                                                                     long time, int limit) {
        ImStore store = ImStore.current();
        if (store == null) {
            return LocalFuture.failure(CODE_UNLOGIN);
        }
        List<IMMessage> found = new ArrayList<>();
        for (NIMIndexRecord record : SearchIndexManager.getInstance().search(keyword, null, limit)) {
            ChatMessage message = store.find(record.uuid);
            if (message != null && (time <= 0 || message.getTime() < time)
                    && (fromAccounts == null || fromAccounts.isEmpty()
                    || fromAccounts.contains(message.getFromAccount()))) {
                found.add(message);
            }
        }
        return LocalFuture.success(found);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalFuture.success(queryRecentContactsBlock());
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        ImStore store = ImStore.current();
        return store == null ? new ArrayList<RecentContact>() : new ArrayList<RecentContact>(store.recentList());
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        deleteRecentContact2(recent.getContactId(), recent.getSessionType());
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        ImStore store = ImStore.current();
        MessageItem item = null;
        if (store != null) {
            synchronized (store) {
                item = store.recents.remove(ImStore.key(account, sessionType));
            }
        }
        if (item != null) {
            ObserverHub.notify(MsgServiceObserve.class, "observeRecentContactDeleted", item);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        ImStore store = ImStore.current();
        MessageItem item = null;
        if (store != null) {
            synchronized (store) {
                item = store.recents.get(ImStore.key(account, sessionType));
            }
        }
        if (item != null && item.getUnreadCount() > 0) {
            item.setUnreadCount(0);
            notifyRecent(item);
        }
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact recent : queryRecentContactsBlock()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        ImStore store = ImStore.current();
        if (store == null) {
            return;
        }
        synchronized (store) {
            store.chattingAccount = account;
            store.chattingType = sessionType;
        }
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        // In this stub only the login is checked, and sessionId and message are ignored: nothing
        // is sent, stored or reported. The NIM SDK sends a read receipt for the session to the
        // other side.
        return ImStore.current() == null ? LocalFuture.<Void>failure(CODE_UNLOGIN) : LocalFuture.<Void>success(null);
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
        // through the SDK's own HTTP requests: the answer becomes the attachment's file, or the transfer fails
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        final LocalFuture.Pending<Void> future = new LocalFuture.Pending<>();
        message.setAttachStatus(AttachStatusEnum.transferring);
        notifyStatus(message);
        HttpRequests.getInstance().init(SdkConfig.getContext());
        // In this stub, thumb is ignored, so the attachment's full url is always fetched and no
        // download progress is reported. The NIM SDK downloads the thumbnail when thumb is true
        // and reports progress to MsgServiceObserve.observeAttachmentProgress.
        HttpRequests.getInstance().get(attachment.getUrl(), null, (body, code, error) -> {
            String file = new File(SdkConfig.getContext().getCacheDir(), message.getUuid()).getPath();
            boolean saved = body != null && FileUtils2.writeBytes(body.getBytes(), file);
            attachment.setPath(saved ? file : null);
            message.setAttachStatus(saved ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
            notifyStatus(message);
            future.request().setCode(saved ? 200 : 500).cancel();
        });
        return future;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String account = AuthServiceImpl.account();
        if (account == null) {
            return LocalFuture.failure(CODE_UNLOGIN);
        }
        notification.setFromAccount(account);
        notification.setTime(ImStore.nextTime());
        synchronized (sentNotifications) {
            sentNotifications.add(notification);
        }
        if (account.equals(notification.getSessionId())) {
            ObserverHub.notify(MsgServiceObserve.class, "observeCustomNotification", notification);
        }
        return LocalFuture.success(null);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ChatMessage.customParser = parser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter messageFilter) {
        filter = messageFilter;
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return AntiSpamManager.check(content, replacement);
    }

    static void notifyStatus(IMMessage message) {
        ObserverHub.notify(MsgServiceObserve.class, "observeMsgStatus", message);
    }

    static void notifyRecent(MessageItem item) {
        List<RecentContact> list = new ArrayList<>();
        list.add(item);
        ObserverHub.notify(MsgServiceObserve.class, "observeRecentContact", list);
    }
}
