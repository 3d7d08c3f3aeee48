/*
 * Collapses all pending messages into one status bar notification. Every message gets id 0, and
 * the text shows either the single sender or a message count. Tapping opens the launch component
 * with all pending messages attached. setBadgeCount tries a reflective call on the Notification
 * and caches in badgeSupported whether that worked, so after one failure it stops trying.
 */
package com.netease.nimlib.n;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.recent.ChatMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * 将所有消息合并为一条通知的通知构建器，并通过反射尝试更新badge数值
 */
public class BadgeNotifier extends BaseNotifier {

    /**
     * Null means no attempt yet, true that the last reflective call succeeded, and false that it
     * failed, in which case later calls are skipped.
     */
    private Boolean badgeSupported;

    public BadgeNotifier(Context context) {
        super(context);
    }

    @Override
    public CharSequence getContentText(ChatMessage message, String nick, Map<String, ChatMessage> pendingMessages, boolean isForegroundMessage) {
        // A null map gives empty text. One entry shows the session title, or the hidden-content
        // placeholder for a foreground message. More entries show the count; for example, three
        // entries format the multi-message string with 3.
        if (pendingMessages == null) {
            return "";
        } else if (pendingMessages.size() == 1) {
            return isForegroundMessage ? getNimStrings().status_bar_hidden_message_content : getSessionTitle(message, nick);
        } else {
            return String.format(getNimStrings().status_bar_multi_messages_incoming, pendingMessages.size());
        }
    }

    @Override
    public String getTicker(ChatMessage message, int pendingMessageCount,
                            Map<String, ChatMessage> pendingMessages, String nick, boolean isForegroundMessage) {
        String ticker;
        if (pendingMessages != null && pendingMessages.size() == 1 && !isForegroundMessage) {
            // Capped at 99, so 150 pending shows 99; a count of 1 leaves the ticker as just the
            // nick.
            int count = pendingMessageCount <= 99 ? pendingMessageCount : 99;
            ticker = nick;
            if (count > 1) {
                ticker += ConfigStrings.decode("");
                ticker += count;
                ticker += ConfigStrings.decode("");
            }
        } else {
            ticker = getDefaultText();
        }
        return ticker;
    }

    @Override
    public int getNotificationId(ChatMessage message) {
        // A fixed id makes each new notification replace the previous one, and clearNotifications
        // cancels this same id.
        return 0;
    }

    @Override
    public PendingIntent getPendingIntent(Map<String, ChatMessage> messages) {
        Intent intent = new Intent();
        intent.setComponent(NotificationController.getComponentName());
        intent.putExtra(ConfigStrings.decode(""), new ArrayList<ChatMessage>(messages.values()));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(ConfigStrings.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT discards an earlier matching PendingIntent, so the extras hold the
        // current message list instead of an older one; FLAG_IMMUTABLE keeps the receiver from
        // altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationConstants.ids.getRequestCode(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public void clearNotifications(NotificationManager nm) {
        nm.cancel(NotificationConstants.ids.getTag(), 0);
    }

    @Override
    public void setBadgeCount(Notification notification, int count) {
        if (badgeSupported == null || badgeSupported) {
            try {
                // Looks up a declared field by a decoded name on the notification's class, then a
                // method taking one int on that field's value, and invokes it with count. Any
                // exception marks badges unsupported.
                Field f = notification.getClass().getDeclaredField(ConfigStrings.decode(""));
                Object propertyValue = f.get(notification);
                Method m = propertyValue.getClass().getDeclaredMethod(ConfigStrings.decode(""), new Class[] {int.class});
                m.invoke(propertyValue, count);
                badgeSupported = true;
            } catch (Exception e) {
                // Swallow the exception.
                badgeSupported = false;
            }
        }
    }
}
