// Part of the in-process stand-in for the NIM IM SDK: the local store of one IM account: its messages (in time
// order) and its recent contacts; and the profiles of the accounts this process knows. A stored message gets its
// row id and, in the logged-in account's store, its text goes into the search index (nimlib.search /
// nimlib.lucene.index).
package com.netease.nimlib.session.impl;

import android.text.TextUtils;

import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.MessageItem;
import com.netease.nimlib.recent.RecentSessionHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.SearchIndexManager;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImStore {
    private static final Map<String, ImStore> stores = new HashMap<>();
    static final Map<String, NimUserInfo> users = new LinkedHashMap<>();
    private static long lastTime;
    private static long lastServerId;
    private static long lastMessageId;

    final List<ChatMessage> messages = new ArrayList<>();
    final Map<String, MessageItem> recents = new LinkedHashMap<>();
    String chattingAccount;
    SessionTypeEnum chattingType;

    static synchronized void reset() {
        stores.clear();
        synchronized (ImStore.class) {
            users.clear();
        }
    }

    public static synchronized ImStore of(String account) {
        ImStore store = stores.get(account);
        if (store == null) {
            store = new ImStore();
            stores.put(account, store);
        }
        return store;
    }

    /** The store of the logged-in account, or null while nobody is logged in. */
    public static ImStore current() {
        String account = AuthServiceImpl.account();
        return TextUtils.isEmpty(account) ? null : of(account);
    }

    /** A time after every time given before, so that messages keep their order. */
    static synchronized long nextTime() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    static synchronized long nextServerId() {
        return ++lastServerId;
    }

    static String key(String sessionId, SessionTypeEnum type) {
        return type.getValue() + "/" + sessionId;
    }

    synchronized void save(ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUuid().equals(message.getUuid())) {
                messages.set(i, message);
                return;
            }
        }
        message.setMessageId(++lastMessageId);
        messages.add(message);
        if (this == current()) { // the index is the logged-in account's
            SearchIndexManager.getInstance().index(message);
        }
        Collections.sort(messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
    }

    synchronized ChatMessage find(String uuid) {
        for (ChatMessage message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    synchronized void remove(String uuid) {
        ChatMessage message = find(uuid);
        if (message != null) {
            messages.remove(message);
            SearchIndexManager.getInstance().removeMessage(message.getMessageId());
        }
    }

    synchronized List<ChatMessage> session(String sessionId, SessionTypeEnum type) {
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (TextUtils.equals(message.getSessionId(), sessionId) && message.getSessionType() == type) {
                list.add(message);
            }
        }
        return list;
    }

    synchronized void removeSession(String sessionId, SessionTypeEnum type) {
        messages.removeAll(session(sessionId, type));
        SearchIndexManager.getInstance().removeSession(type, sessionId);
    }

    /** The recent contact follows the message; an incoming one counts as unread unless its chat is open. */
    synchronized MessageItem follow(ChatMessage message, boolean unread) {
        String key = key(message.getSessionId(), message.getSessionType());
        MessageItem item = recents.remove(key);
        if (item == null) {
            item = new MessageItem();
        }
        item.follow(message);
        if (unread && !isChatting(message.getSessionId(), message.getSessionType())) {
            item.setUnreadCount(item.getUnreadCount() + 1);
        }
        recents.put(key, item);
        return item;
    }

    /** The session key (RecentSessionHelper) of the open conversation of the logged-in account, or null. */
    public static String chattingKey() {
        ImStore store = current();
        if (store == null) {
            return null;
        }
        synchronized (store) {
            if (store.chattingAccount == null || store.chattingType == null) {
                return null;
            }
            return RecentSessionHelper.withPrefix(store.chattingAccount, store.chattingType.getValue());
        }
    }

    synchronized boolean isChatting(String sessionId, SessionTypeEnum type) {
        return MsgServiceImpl.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (TextUtils.equals(chattingAccount, sessionId) && chattingType == type);
    }

    synchronized List<MessageItem> recentList() {
        List<MessageItem> list = new ArrayList<>(recents.values());
        Collections.sort(list, new Comparator<MessageItem>() {
            @Override
            public int compare(MessageItem a, MessageItem b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }
}
