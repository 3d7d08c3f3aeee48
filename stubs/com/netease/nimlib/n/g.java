// Stand-in for the NIM IM SDK's obfuscated notification style com.netease.nimlib.n.g (only in NetEase's AAR): what
// MessageNotifier asks a style (text, ticker, id, intent, clearing, badge) under the SDK's short names, answered by
// the readable methods that the checkout's styles (MergedNotifier, BadgeNotifier, through BaseNotifier) implement.
package com.netease.nimlib.n;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.netease.nimlib.recent.ChatMessage;

import java.util.Map;

abstract class g {
    protected final Context context;

    g(Context context) {
        this.context = context;
    }

    public abstract CharSequence getContentText(ChatMessage message, String nick,
                                                Map<String, ChatMessage> pendingMessages, boolean isForegroundMessage);

    public abstract String getTicker(ChatMessage message, int pendingMessageCount,
                                     Map<String, ChatMessage> pendingMessages, String nick,
                                     boolean isForegroundMessage);

    public abstract int getNotificationId(ChatMessage message);

    public abstract PendingIntent getPendingIntent(Map<String, ChatMessage> messages);

    public abstract void clearNotifications(NotificationManager nm);

    public void setBadgeCount(Notification notification, int count) {
    }

    String a(ChatMessage message, int count, Map<String, ChatMessage> messages, String title, boolean appNameOnly) {
        return getTicker(message, count, messages, title, appNameOnly);
    }

    CharSequence a(ChatMessage message, String nick, Map<String, ChatMessage> messages, boolean hideContent) {
        return getContentText(message, nick, messages, hideContent);
    }

    int a(ChatMessage message) {
        return getNotificationId(message);
    }

    PendingIntent a(Map<String, ChatMessage> messages) {
        return getPendingIntent(messages);
    }

    void a(NotificationManager nm) {
        clearNotifications(nm);
    }

    void a(Notification notification, int count) {
        setBadgeCount(notification, count);
    }
}
