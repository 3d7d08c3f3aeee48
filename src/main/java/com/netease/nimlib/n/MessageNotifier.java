/*
 * Builds and posts a status-bar notification for an incoming chat message, using the shared
 * StatusBarNotificationConfig from c_2.g() and a fold-style strategy object held in style.
 * sendNotification resolves a display name and a session title, takes the content text, sub text,
 * id and PendingIntent from style, and chooses a small and a large icon. It then picks a
 * notification channel and sound, vibration and light flags from the config, a 1.5-second throttle
 * and the justMissed flag, before posting. setFoldStyle swaps the strategy at runtime, clearing
 * notifications through the old strategy first.
 */
package com.netease.nimlib.n;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.c_2;
import com.netease.nimlib.log.b_2;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.superteam.SuperTeamMember;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.Map;

/**
 * 消息通知器
 * 负责处理新消息的通知，包括产生通知、清除、刷新等操作
 */
class MessageNotifier {
    private Context context;
    private NotificationFoldStyle foldStyle;
    /**
     * Strategy picked by updateNotifyStyle from foldStyle. It stays null when no notification
     * config existed at construction; clearNotifications then does nothing, and sendNotification
     * logs and returns.
     */
    private g style;

    /**
     * Elapsed-realtime stamp of the last notification that was allowed to ring or vibrate; only
     * shouldThrottle reads or writes it.
     */
    private long lastNotifyTime = 0;

    private NotificationManager notificationManager;
    /**
     * App icon bitmap kept after its first successful load so later notifications skip loading it
     * again; only a BitmapDrawable icon is ever cached.
     */
    private Bitmap cachedAppIcon;

    MessageNotifier() {
        context = c_2.d();

        // Without a config, foldStyle and style remain null. A null fold style is written back
        // into the shared config as ALL, so later readers see the same value.
        StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;
        if (config != null) {
            if (config.notificationFoldStyle == null) {
                config.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = config.notificationFoldStyle;
            updateNotifyStyle();
        }

        notificationManager = (NotificationManager) context.getSystemService(ConfigStrings.getString(""));
        // Channels are created once here, before any sendNotification call asks
        // NotificationChannelHelper for a channel id.
        NotificationChannelHelper.createNotificationChannels(context);
    }

    private NimStrings getNimStrings() {
        return c_2.w();
    }

    /**
     * 判断notification最小间隔
     * msg间隔小于1.5s时不再发声音和振动
     *
     * @return true则为不需要提醒
     */
    private boolean shouldThrottle() {
        // The window is measured from the last unthrottled call, because a throttled call leaves
        // lastNotifyTime unchanged. Example: last at 10000 ms, now 11200 gives 1200 < 1500,
        // throttled; now 11600 gives 1600, allowed, and the stamp becomes 11600.
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - lastNotifyTime < 1500) {
            return true;
        }
        lastNotifyTime = curTime;
        return false;
    }

    void updateNotifyStyle() {
        // A switch on a null enum throws NullPointerException, so foldStyle must be set first, as
        // both the constructor and setFoldStyle do. Any other value leaves the previous style in
        // place.
        switch (foldStyle) {
            case ALL:
                style = new c(context);
                break;
            case EXPAND:
                style = new i(context);
                break;
            case CONTACT:
                style = new b(context);
                break;
            default:
        }
    }

    /**
     * 清空所有通知
     */
    void clearNotifications() {
        if (style != null) {
            style.a(notificationManager);
        }
    }

    private int getSmallIconId(StatusBarNotificationConfig config) {
        int smallIconId = config.notificationSmallIconId;
        // A config value of 0 means no icon was chosen, so the application's own icon is used.
        return smallIconId == 0 ? context.getApplicationInfo().icon : smallIconId;
    }

    void setFoldStyle(NotificationFoldStyle foldStyle) {
        if (foldStyle == null) {
            foldStyle = NotificationFoldStyle.ALL;
        }

        // Re-selecting the current style returns early, so existing notifications are kept.
        if (foldStyle == this.foldStyle) {
            return;
        }


        c_2.g().statusBarNotificationConfig.notificationFoldStyle = foldStyle;

        this.foldStyle = foldStyle;

        // The old notifications are cleared while style still holds the old strategy; swapping the
        // strategy first would clear through the new one instead.
        clearNotifications();

        updateNotifyStyle();
    }


    // 发出通知
    void sendNotification(ChatMessage chatMessage,
                          Map<String, ChatMessage> unreadMessages,
                          String sessionId, int unreadCounts, boolean justMissed) {
        final StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;
        // Missing config or style: the two null checks are logged and nothing is posted.
        if (config == null || style == null) {
            b_2.j(String.format(ConfigStrings.getString(""),
                    config == null, style == null));
            return;
        }

        String displayName = getDisplayName((IMMessage) chatMessage, sessionId);
        String title = getSessionTitle(chatMessage, displayName);

        // With hideContent set, the style's message text is not used at all, and a ConfigStrings
        // string takes its place.
        String contentText = config.hideContent ? ConfigStrings.getString("") :
                style.a(chatMessage, unreadCounts, unreadMessages, title, config.titleOnlyShowAppName);
        CharSequence subText = style.a(chatMessage, displayName, unreadMessages, config.hideContent);
        int id = style.a(chatMessage);

        CharSequence tickerText = makeTicker(chatMessage, displayName, title);

        int smallIconId = getSmallIconId(config);
        try {
            // Only probes the icon id; an id that cannot be resolved throws, and the app icon is
            // used instead.
            context.getResources().getDrawable(smallIconId);
        } catch (Throwable t) {
            // 如果指定的顶部通知图标非法,则使用默认icon
            smallIconId = context.getApplicationInfo().icon;
        }

        long duration = chatMessage.getTime();
        // 大图标(发送人头像)
        Bitmap largeIcon = getLargeIcon(config, chatMessage, unreadMessages);

        PendingIntent intent = getPendingIntent(unreadMessages);
        if (intent == null) {
            b_2.j(ConfigStrings.getString(""));
            return;
        }

        // Called only after the early returns above, so an aborted send never moves the throttle
        // window.
        boolean throttled = shouldThrottle();
        boolean isReminderRing = config.ring;
        boolean isReminderVibrate = config.vibrate;

        if (throttled) {
            //在此通知时间范围内，不发通知声音和震动
            isReminderRing = false;
            isReminderVibrate = false;
        }

        String channelId = NotificationChannelHelper.getSoundChannelId(context);
        // Example: ring on, vibrate off, not throttled and not justMissed selects the quiet
        // channel. A throttled or justMissed message always gets the low channel. On Android 8.0
        // and later the channel's own sound and vibration settings govern how the notification
        // alerts.
        if (!justMissed && (config.ring || config.vibrate) && !throttled) {
            if (isReminderRing && isReminderVibrate) {
                channelId = NotificationChannelHelper.getSoundChannelId(context);
            } else if (isReminderRing) {
                channelId = NotificationChannelHelper.getQuietChannelId(context);
            } else if (isReminderVibrate) {
                channelId = NotificationChannelHelper.getVibrateChannelId(context);
            }
        } else {
            channelId = NotificationChannelHelper.getLowChannelId(context);
        }

        com.netease.nimlib.n.a.c.d builder = new com.netease.nimlib.n.a.c.d(context, channelId);
        builder.a(contentText)
                .b(subText)
                .a(true)
                .a(intent)
                .c(tickerText)
                .a(smallIconId)
                .a(duration)
                .a(largeIcon)
                .c(config.notificationColor);
        // A justMissed message never rings or vibrates, even when it was not throttled.
        applyNotifyFlags(isReminderRing && !justMissed, isReminderVibrate && !justMissed, config, builder);

        Notification notification = builder.a();

        style.a(notification, unreadCounts);

        // The tag and the style-chosen id identify the notification, so posting again with the
        // same pair replaces the earlier notification.
        if (notificationManager != null) notificationManager.notify(h.a.a(), id, notification);
    }


    // 生成未读消息目标的pendingIntent
    private PendingIntent getPendingIntent(Map<String, ChatMessage> unreadMessages) {
        return style.a(unreadMessages);
    }


    // 通知ticker
    private CharSequence makeTicker(ChatMessage recentContact, String displayName, String sessionTitle) {
        CharSequence tickerText = null;
        MessageNotifierCustomization messageNotifierCustomization = c_2.g().messageNotifierCustomization;

        if (messageNotifierCustomization != null) {
            if (messageNotifierCustomization instanceof MessageNotifierCustomizationCompat) {
                // The Compat variant is asked for a CharSequence, so customizers may return styled
                // text.
                tickerText = ((MessageNotifierCustomizationCompat) messageNotifierCustomization).
                        makeTickerChars(displayName, recentContact);
            } else {
                tickerText = messageNotifierCustomization.makeTicker(displayName, recentContact);
            }

            // An empty or null custom ticker falls through to the default NimStrings format filled
            // with the session title.
            if (!TextUtils.isEmpty(tickerText)) {
                return tickerText;
            }
        }

        tickerText = String.format(getNimStrings().status_bar_ticker_text, sessionTitle);

        return tickerText;
    }

    // 通知栏标题
    private String getSessionTitle(ChatMessage recentContact, String displayName) {
        SessionTypeEnum sessionType = recentContact.getSessionType();

        // P2P titles are the sender's display name. Team and super-team titles come from the team
        // lookup. Any other session type shows the application label.
        if (sessionType == SessionTypeEnum.P2P) {
            return displayName;
        } else if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.SUPER_TEAM) {

            String teamId = recentContact.getSessionId();

            String teamName = sessionType == SessionTypeEnum.Team ? com.netease.nimlib.q.b.g(teamId) : com.netease.nimlib.superteam.a.c(teamId);
            if (TextUtils.isEmpty(teamName)) {
                teamName = getCustomTitleOrDefault(teamName);
            }

            // Only a null name falls back to the team id. An empty name with no custom title set
            // is returned as is.
            return teamName == null ? teamId : teamName;
        } else {
            return context.getString(context.getApplicationInfo().labelRes);
        }
    }

    private String getCustomTitleOrDefault(String defaultTitle) {
        StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;

        // An empty customTitleWhenTeamNameEmpty counts as unset.
        if (config != null && !TextUtils.isEmpty(config.customTitleWhenTeamNameEmpty)) {
            return config.customTitleWhenTeamNameEmpty;
        } else {
            return defaultTitle;
        }
    }

    // 获得头像缩略图
    private Bitmap getSenderAvatar(IMMessage lastMessage, Map<String, ChatMessage> unreadMessages) {
        UserInfoProvider userInfoProvider = c_2.g().userInfoProvider;

        if (userInfoProvider == null) {
            return null;
        } else if (style instanceof c && unreadMessages.size() > 1) {
            return null;
        } else if (lastMessage.getSessionType() == SessionTypeEnum.P2P) {
            return userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P,
                    lastMessage.getFromAccount());
        } else if (lastMessage.getSessionType() == SessionTypeEnum.Team) {
            return userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Team,
                    lastMessage.getSessionId());
        } else if (lastMessage.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            return userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM,
                    lastMessage.getSessionId());
        } else if (lastMessage.getSessionType() == SessionTypeEnum.Ysf) {
            return c_2.z().getAvatarForMessageNotifier(
                    SessionTypeEnum.Ysf,
                    lastMessage.getFromAccount());
        } else {
            return null;
        }

    }

    // 生成Notification的声音、震动、呼吸灯等效果
    private void applyNotifyFlags(boolean isReminderRing,
                                  boolean isReminderVibrate, StatusBarNotificationConfig config,
                                  com.netease.nimlib.n.a.c.d builder) {
        boolean ledCompatible = isLedEnabled(config);
        // Default lights are requested only when no valid custom LED is set. Example: ring on, no
        // custom sound, LED unset gives DEFAULT_LIGHTS | DEFAULT_SOUND.
        int defaultFlags = ledCompatible ? 0 : Notification.DEFAULT_LIGHTS;

        // 震动问题
        if (isReminderVibrate) {
            defaultFlags |= Notification.DEFAULT_VIBRATE;
        }

        // 声音问题
        if (isReminderRing) {
            // A configured sound URI replaces the default sound instead of adding to it.
            if (config.notificationSound != null) {
                builder.a(Uri.parse(config.notificationSound));
            } else {
                defaultFlags |= Notification.DEFAULT_SOUND;
            }
        }

        builder.b(defaultFlags);

        // 呼吸灯问题
        if (ledCompatible) {
            applyLedSettings(builder, config);
        }
    }

    private boolean isLedEnabled(
            StatusBarNotificationConfig config) {
        // A value of -1 means no color was set, and both durations must be positive. Example:
        // green with on 1000 ms and off 0 ms is rejected.
        return config.ledARGB != -1 && config.ledOnMs > 0
                && config.ledOffMs > 0;
    }

    private void applyLedSettings(com.netease.nimlib.n.a.c.d builder,
                                  StatusBarNotificationConfig config) {
        builder.a(config.ledARGB, config.ledOnMs, config.ledOffMs);
    }

    // 大图标(发送人头像)
    private Bitmap getLargeIcon(StatusBarNotificationConfig config, ChatMessage recentSession, Map<String, ChatMessage> unreadMessages) {
        // Hiding content also hides the sender's avatar.
        Bitmap bitmap = config.hideContent ? null : getSenderAvatar(recentSession, unreadMessages);
        if (bitmap != null) {
            return bitmap;
        }

        // 如果最后一条消息没有头像或需要隐藏发送者信息 则显示应用Icon
        if (cachedAppIcon != null) {
            return cachedAppIcon;
        }

        PackageManager pm = context.getPackageManager();
        Drawable icon = context.getApplicationInfo().loadIcon(pm);

        // Non-bitmap icons (for example vector or adaptive drawables) are not converted, so such
        // apps get no large icon, and the icon is reloaded on every call.
        if (icon == null) {
            return null;
        } else if (icon instanceof BitmapDrawable) {
            cachedAppIcon = ((BitmapDrawable) icon).getBitmap();
            return cachedAppIcon;
        } else {
            return null;
        }
    }

    // 获取消息的DisplayName
    private String getDisplayName(IMMessage message, String account) {
        UserInfoProvider infoProvider = c_2.g().userInfoProvider;

        // Fallback order: provider name, team nick, super-team nick, the passed account
        // (sendNotification passes the session id), then the sender account.
        if (infoProvider != null) {
            String name = infoProvider.getDisplayNameForMessageNotifier(
                    message.getFromAccount(), message.getSessionId(), message.getSessionType());
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamMember user = com.netease.nimlib.q.b.d(message.getSessionId(), message.getFromAccount());
            if (user != null && !TextUtils.isEmpty(user.getTeamNick())) {
                return user.getTeamNick();
            }
        }

        if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            SuperTeamMember user = com.netease.nimlib.superteam.a.d(message.getSessionId(), message.getFromAccount());
            if (user != null && !TextUtils.isEmpty(user.getTeamNick())) {
                return user.getTeamNick();
            }
        }

        // For P2P sessions the session id passed in wins over the sender account.
        if (!TextUtils.isEmpty(account)) {
            return account;
        }

        return message.getFromAccount();
    }
}
