/*
 * Gives each session its own status bar notification. sessionCounts maps a key built from session
 * type and id to a notification id and the number of times that session was notified.
 * getNotificationId allocates ids in the order sessions first appear and bumps the count, and
 * getTicker reads that count. clearNotifications cancels every stored id and empties the map, so
 * numbering restarts at 0. Badges are not set.
 */
package com.netease.nimlib.n;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.recent.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 合并模式的通知构建器。每个会话的通知处于单独的状态栏项目。
 */
public class MergedNotifier extends BaseNotifier {

    /**
     * Each value is {notification id, number of getNotificationId calls for that session}.
     */
    private HashMap<String, int[]> sessionCounts;

    public MergedNotifier(Context context) {
        super(context);
        sessionCounts = new HashMap<String, int[]>();
    }

    /**
     * Used as the PendingIntent request code. The server id is cast to int and passed through
     * Math.abs, and a null message gives 0.
     */
    private int getServerIdHash(ChatMessage message) {
        int hash = 0;
        if (message != null) {
            hash = Math.abs((int) message.getServerId());
        }

        return hash;
    }

    private String buildSessionKey(ChatMessage message) {
        return String.format(ConfigStrings.decode(""), message.getSessionType(), message.getSessionId());
    }

    @Override
    public CharSequence getContentText(ChatMessage message, String nick, Map<String, ChatMessage> pendingMessages, boolean isForegroundMessage) {
        // Ignores the pending map, since each notification covers only its own session.
        return isForegroundMessage ? getNimStrings().status_bar_hidden_message_content : getSessionTitle(message, nick);
    }

    @Override
    public String getTicker(ChatMessage message, int pendingMessageCount,
                            Map<String, ChatMessage> pendingMessages, String nick, boolean isForegroundMessage) {
        String ticker;
        if (message == null || isForegroundMessage) {
            ticker = getDefaultText();
        } else {
            String sessionKey = buildSessionKey(message);
            int[] counts = sessionCounts.get(sessionKey);
            // Entries start at 1, so any session already in the map takes the formatted branch;
            // for example, a stored count of 3 formats the nick with 4.
            if (counts != null && counts[1] >= 1) {
                ticker = String.format(Locale.getDefault(), ConfigStrings.decode(""), nick, counts[1] + 1);
            } else {
                ticker = nick;
            }
        }

        return ticker;
    }

    @Override
    public int getNotificationId(ChatMessage message) {
        String key = buildSessionKey(message);
        int[] counts = sessionCounts.get(key);

        if (counts != null) {
            counts[1]++;
            return counts[0];
        } else {
            // The map only shrinks when clearNotifications empties it, so its size is always an
            // unused id: sessions A, B and C get 0, 1 and 2.
            int size = sessionCounts.size();
            sessionCounts.put(key, new int[]{size, 1});
            return size;
        }
    }

    @Override
    /**
     * 不显示数字角标
     */
    public void setBadgeCount(Notification notification, int count) {
    }

    @Override
    public PendingIntent getPendingIntent(Map<String, ChatMessage> messages) {
        ChatMessage message = null;
        Intent intent = new Intent();
        intent.setComponent(NotificationController.getComponentName());
        // Only the first map value goes into the extra. With a null or empty map no extra is added
        // and the request code is 0.
        if (messages != null && messages.size() > 0) {
            message = (ChatMessage)messages.values().toArray()[0];
            ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
            chatMessages.add(message);
            intent.putExtra(ConfigStrings.decode(""), chatMessages);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setAction(ConfigStrings.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras. Messages
        // whose server ids hash differently get separate intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getServerIdHash(message), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public void clearNotifications(NotificationManager nm) {
        Iterator<int[]> it = sessionCounts.values().iterator();

        while (it.hasNext()) {
            int[] counts = it.next();
            nm.cancel(NotificationConstants.ids.getTag(), counts[0]);
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the values.
            it.remove();
        }
    }
}
