/*
 * Decides which incoming chat messages become status bar notifications and hands them to a
 * MessageNotifier held by a lazily created singleton. Each static entry point except
 * getComponentName does nothing unless the SDK options carry a statusBarNotificationConfig.
 * notifyMessages picks messages by fold style. notifyMessage filters them by forced push, notify
 * and team settings, the current session, session validity and quiet hours, then updates the
 * shared notificationCount and messageMap before calling the notifier. Creating the instance
 * registers a broadcast receiver that tracks whether the session is active and clears
 * notifications once the user opens a session that has one.
 */
package com.netease.nimlib.n;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.checker.SessionChecker;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.log.core.impl.CoreLogger;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.RecentSessionHelper;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.teamdb.TeamDbUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationController {

    /**
     * Captured from SdkConfig when the instance is created.
     */
    protected Context context = SdkConfig.getContext();

    private MessageNotifier notifier;

    /**
     * Running total handed to the notifier. Updates clamp it at 0, and clearNotifications resets
     * it.
     */
    private int notificationCount;

    /**
     * Holds the latest pushable message per prefixed session key; putting an existing key again
     * keeps its first insertion order.
     */
    private Map<String, ChatMessage> messageMap = new LinkedHashMap<String, ChatMessage>();

    /**
     * Quiet bounds are stored as hour*100+minute, so 22:30 is 2230, and -1 means nothing has been
     * parsed yet.
     */
    private int quietBeginTime = -1;

    private int quietEndTime = -1;

    /**
     * Reused by isInQuietTime, which resets it to the current time before reading fields.
     */
    private Calendar calendar = Calendar.getInstance();

    private ComponentName launchComponent;

    private static NotificationController instance;

    private NotificationController() {
        // Registering receivers also marks the session active, before the launch component and
        // notifier are set up.
        registerReceivers();
        initComponentName();
        notifier = new MessageNotifier();
    }

    public static ComponentName getComponentName() {
        return getInstance().launchComponent;
    }

    private static NotificationController getInstance() {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    private static boolean hasStatusBarConfig() {
        return SdkConfig.getOptions().statusBarNotificationConfig != null;
    }

    private boolean isInteractEnabled() {
        IMixPushInteract service = (IMixPushInteract)InteractManager.getInstance().get(IMixPushInteract.class);
        return service != null && service.isEnabled();
    }

    private boolean isDownTimeNotificationEnabled() {
        // Without a status bar config, notifications during quiet time are allowed.
        StatusBarNotificationConfig config = SdkConfig.getOptions().statusBarNotificationConfig;
        if (config == null) {
            return true;
        }

        return config.downTimeEnableNotification;
    }

    /**
     * 清除所有通知
     */
    private synchronized void clearNotifications() {
        // Resetting the count and the per-session map means the next notification starts from zero
        // and handleForegroundChat no longer matches old sessions.
        notifier.clearNotifications();
        notificationCount = 0;
        messageMap.clear();
    }

    /**
     * 是否在免打扰时间内
     * @return boolean
     */
    private boolean isInQuietTime() {
        StatusBarNotificationConfig config = SdkConfig.getOptions().statusBarNotificationConfig;
        if (config == null) {
            return false;
        }

        if (!config.downTimeToggle) {
            return false;
        }

        // With false, this only fills the bounds while they are unset, so after the first
        // successful parse later config changes are ignored unless setQuietHours overrides them. A
        // failed parse leaves -1 and is retried on the next call.
        updateQuietTime(config.downTimeBegin, config.downTimeEnd, false);

        // 00:00 - 00:00 视为不在免打扰时间内
        if (quietBeginTime == 0 && quietEndTime == 0) {
            return false;
        }


        calendar.setTimeInMillis(System.currentTimeMillis());
        // now is also hour*100+minute; for example, 07:05 gives 705.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        boolean isInQuietTime = false;
        // A same-day window is inclusive at both ends. A window crossing midnight, such as 2200 to
        // 700, matches 2330 and 630 but not 1200. If parsing failed, a range of -1 to -1 never
        // matches, since now is at least 0.
        if (quietBeginTime <= quietEndTime) {
            isInQuietTime = now >= quietBeginTime && now <= quietEndTime;
        } else {
            isInQuietTime = now >= quietBeginTime || now <= quietEndTime;
        }

        return isInQuietTime;
    }

    /**
     * 设置点击启动Activity的信息
     */
    private void initComponentName() {
        StatusBarNotificationConfig config = SdkConfig.getOptions().statusBarNotificationConfig;
        if (config == null) {
            return;
        }

        Class entrance = config.notificationEntrance;

        // The app's launch intent is consulted only when no entrance class is configured; the
        // entrance class is used when no launch component was found.
        if (entrance == null) {
            Intent it = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchComponent = it != null ? it.getComponent() : null;
        }

        if (launchComponent == null) {
            launchComponent = new ComponentName(context, entrance);
        }
    }

    private void registerReceivers() {
        BroadcastReceiver br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Of the three registered actions, two route to handleForegroundChat (one only
                // when the keyguard is not restricting input) and the third marks the session
                // inactive.
                if (intent.getAction().equals(ConfigStrings.decode(""))) {
                    handleForegroundChat();

                } else if (intent.getAction().equals(ConfigStrings.decode(""))) {
                    KeyguardManager km = (KeyguardManager) context.getSystemService(ConfigStrings.decode(""));
                    if (!km.inKeyguardRestrictedInputMode()) {
                        // 非锁屏下打开屏幕,进入前台
                        handleForegroundChat();
                    }

                } else if (intent.getAction().equals(ConfigStrings.decode(""))) {
                    SessionManager.setActive(false);
                }
            }
        };

        // Marks the session active up front, before any broadcast has arrived.
        SessionManager.setActive(true);
        IntentFilter f = new IntentFilter();
        f.addAction(ConfigStrings.decode(""));
        f.addAction(ConfigStrings.decode(""));
        f.addAction(ConfigStrings.decode(""));
        SdkConfig.getContext().registerReceiver(br, f);
    }

    private void handleForegroundChat() {
        SessionManager.setActive(true);

        String currentSessionKey = SessionManager.getCurrentSessionKey();
        // Notifications are cleared only when the session now in front has a pending entry in
        // messageMap, and clearAll still requires a status bar config.
        if (!TextUtils.isEmpty(currentSessionKey) && messageMap.containsKey(currentSessionKey)) {
            // 用户进入到了有通知的会话，清除所有通知
            clearAll();
        }
    }

    private static boolean isPushable(ChatMessage msg) {
        // 出方向的消息不需要通知
        if (msg.getDirect() == MsgDirectionEnum.Out) {
            LogFacade.logFinest(ConfigStrings.decode(""));
            return false;
        }

        // A per-message config with enablePush off suppresses the notification.
        if (msg.getConfig() != null && !msg.getConfig().enablePush) {
            LogFacade.logFinest(ConfigStrings.decode(""));
            return false;
        }

        // 通知类型的消息不生成notification
        if (msg.getMsgType() == MsgTypeEnum.notification) {
            LogFacade.logFinest(ConfigStrings.decode(""));
            return false;
        }

        return true;
    }

    /**
     * 尝试推送一条消息
     */
    private synchronized void notifyMessage(ChatMessage message, String sessionName, int notificationIncreaseCount) {

        // When the IMixPushInteract service is enabled, nothing is counted or shown here.
        if (isInteractEnabled()) {
            CoreLogger.warn(ConfigStrings.decode(""));
            return;
        }

        // 是否可以推送该消息
        boolean shouldPush = true;
        // 是否是强提醒消息
        boolean isForcePushToMe = isForcePushToMe(message);
        boolean isNotifyEnabled = SdkConfig.isNotifyEnabled();
        boolean isSkipped = TeamDbUtils.isSkipped(message);

        LogFacade.logFinest(String.format(ConfigStrings.decode(""),
                isForcePushToMe, isNotifyEnabled, isSkipped));
        // A forced push skips the notify, team-skip and session checks, and further down it also
        // escapes quiet-time hiding.
        if (isForcePushToMe) {
            // 强提醒消息总是推送
            shouldPush = true;
        } else if (!isNotifyEnabled) {
            return;
        } else if (isSkipped) {
            return;
        } else {
            // 是否在当前会话窗内
            String key = SessionManager.hasCurrentSession() ? SessionManager.getCurrentSessionKey() : "";
            String msgSessionKey = RecentSessionHelper.withPrefix(message.getSessionId(), message.getSessionType().getValue());
            boolean isInCurrentSession = key.equals(msgSessionKey);
            // 是否收到前台包并没有切换会话窗
            boolean isInUnfocusSession = !TextUtils.isEmpty(ConfigStrings.decode("")) && key.equals(ConfigStrings.decode(""));
            // 会话是否有效
            boolean isSessionValid = SessionChecker.isSessionValid(message.getSessionId());
            // 不在当前会话窗、也不在未聚焦的会话窗中，且会话有效时才推送
            shouldPush = !isInCurrentSession && !isInUnfocusSession && isSessionValid;

            LogFacade.logFinest(String.format(ConfigStrings.decode(""),
                    isInCurrentSession, isInUnfocusSession, isSessionValid));
        }

        // Quiet time only hides detail for non-forced messages, and the push is dropped only when
        // downTimeEnableNotification is also off. In quiet time with it on, the notification is
        // shown without detail; with it off, it is skipped; outside quiet time, it is shown
        // normally.
        boolean shouldHideMessageDetail = !isForcePushToMe && isInQuietTime();
        boolean needHide = !isDownTimeNotificationEnabled();

        // 免打扰时间内且不允许免打扰时通知，则不推送
        shouldPush = shouldPush && (!shouldHideMessageDetail || !needHide);

        LogFacade.logFinest(String.format(ConfigStrings.decode(""), shouldHideMessageDetail, !needHide));

        if (shouldPush) {
            // 计算累积的通知数量
            notificationCount += notificationIncreaseCount;

            // 更新合并数据缓冲
            String key = RecentSessionHelper.withPrefix(message.getSessionId(), message.getSessionType().getValue());
            // messageMap is filled in every fold style, which is what lets handleForegroundChat
            // find the session later.
            messageMap.put(key, message);

            // The increment may be -1 for a revoke, so a count of 0 would drop to -1; it is
            // clamped back to 0 here.
            notificationCount = Math.max(notificationCount, 0);

            Map<String, ChatMessage> messageMapArgs;

            // EXPAND and CONTACT hand the notifier a fresh one-entry map, while other styles pass
            // messageMap itself rather than a copy.
            switch (SdkConfig.getOptions().statusBarNotificationConfig.notificationFoldStyle) {
                case EXPAND:
                case CONTACT:
                    messageMapArgs = new LinkedHashMap<String, ChatMessage>();
                    messageMapArgs.put(key, message);
                    break;
                default:
                    messageMapArgs = messageMap;
                    break;
            }

            notifier.sendNotification(message, messageMapArgs, sessionName, notificationCount, shouldHideMessageDetail);
        }
    }

    private static ChatMessage pickLastPushable(ArrayList<ChatMessage> messages) {
        ChatMessage result = null;
        // Scans from the end, so the newest pushable message wins; an empty or fully filtered list
        // gives null.
        for (int i = messages.size() - 1; i >= 0; --i) {
            ChatMessage temp = messages.get(i);
            if (isPushable(temp)) {
                result = messages.get(i);
                break;
            }
        }
        return result;
    }

    public static void notifyMessages(ArrayList<ChatMessage> messages, String sessionName, int notificationIncreaseCount) {
        if (!hasStatusBarConfig()) {
            LogFacade.logFinest(ConfigStrings.decode(""));
            return;
        }
        NotificationFoldStyle style = SdkConfig.getOptions().statusBarNotificationConfig.notificationFoldStyle;
        switch (style) {
            case EXPAND:
            case CONTACT:
                // EXPAND and CONTACT notify each pushable message separately with an increment of
                // 1, ignoring notificationIncreaseCount. The beginBatch argument is true only for
                // more than five messages.
                TeamDbUtils.beginBatch(messages.size() > 5);
                for (int i = 0; i < messages.size(); ++i) {
                    ChatMessage msg = messages.get(i);
                    if (isPushable(msg)) {
                        // 折叠模式下，依次通知每条消息
                        NotificationController.notifyOne(msg, sessionName, 1/*默认增加1个*/);
                    } else {
                        LogFacade.logFinest(ConfigStrings.decode(""));
                    }
                }
                TeamDbUtils.endBatch();
                break;
            default:
                TeamDbUtils.beginBatch(false);
                // Other styles notify only the newest pushable message, carrying the caller's
                // increment.
                ChatMessage lastPushable = pickLastPushable(messages);
                if (lastPushable != null) {
                    // 其他模式下仅通知最新一条可推送的消息
                    NotificationController.notifyOne(lastPushable, sessionName, notificationIncreaseCount);
                } else {
                    LogFacade.logFinest(String.format(
                            ConfigStrings.decode(""),
                            style));
                }
        }

    }

    private static void notifyOne(ChatMessage message, String sessionName, int notificationIncreaseCount) {
        if (hasStatusBarConfig()) {
            // Goes through the singleton, so all calls share one count and one message map.
            NotificationController controller = getInstance();

            controller.notifyMessage(message, sessionName, notificationIncreaseCount);
        }
    }

    /**
     * 消息撤回时，以文本消息形式提醒
     */
    public static void notifyRevoke(RevokeMsgNotification notification) {
        if (hasStatusBarConfig() && SdkConfig.isRevokeNotifyEnabled()) {
            // Builds a text message in the revoked message's session with the same sender account
            // and server id. Code keyed on the server id, such as MergedNotifier's request code,
            // therefore sees the original message's id.
            ChatMessage remoteMessage = (ChatMessage) notification.getMessage();
            String sessionName = remoteMessage.getFromNick();
            ChatMessage textMessage = (ChatMessage) MessageBuilder.createTextMessage(remoteMessage.getSessionId(), remoteMessage.getSessionType(), ConfigStrings.decode(""));
            textMessage.setFromAccount(remoteMessage.getFromAccount());
            textMessage.setServerId(remoteMessage.getServerId());
            MessageNotifierCustomization notifierCustomization = SdkConfig.getOptions().messageNotifierCustomization;
            if (notifierCustomization != null) {
                String tips = notifierCustomization.makeRevokeMsgTip(notification.getRevokeAccount(), remoteMessage);
                // 优先使用自定义的撤回tips
                if (!TextUtils.isEmpty(tips)) {
                    // A custom tip replaces the push content and sets enablePushNick to false in a
                    // fresh config.
                    textMessage.setPushContent(tips);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePushNick = false;
                    textMessage.setConfig(config);
                }
            }

            // 不响铃，不振动
            boolean ring = SdkConfig.getOptions().statusBarNotificationConfig.ring;
            boolean vibrate = SdkConfig.getOptions().statusBarNotificationConfig.vibrate;
            // Ring and vibrate are switched off on the shared config only around the notifyMessage
            // call, then restored.
            SdkConfig.getOptions().statusBarNotificationConfig.ring = false;
            SdkConfig.getOptions().statusBarNotificationConfig.vibrate = false;
            // 撤回消息计入未读数时，通知计数减1
            int count = SdkConfig.getOptions().shouldConsiderRevokedMessageUnreadCount ? -1 : 0;
            // -1 takes one from notificationCount when revoked messages count toward unread;
            // otherwise the count stays unchanged.
            NotificationController.getInstance().notifyMessage(textMessage, sessionName, count);
            // 还原配置
            SdkConfig.getOptions().statusBarNotificationConfig.ring = ring;
            SdkConfig.getOptions().statusBarNotificationConfig.vibrate = vibrate;
        }
    }

    private boolean isForcePushToMe(ChatMessage message) {
        // The push is forced for this account when the option has forcePush on and its list is
        // null, empty or contains the current account, so an empty list means everyone.
        return message.getMemberPushOption() != null
                && message.getMemberPushOption().isForcePush() && (message.getMemberPushOption().getForcePushList() == null
                || message.getMemberPushOption().getForcePushList().isEmpty() || message.getMemberPushOption().getForcePushList().contains(SdkConfig.getAccount()));
    }

    private synchronized void applyFoldStyle(NotificationFoldStyle foldStyle) {
        notifier.setFoldStyle(foldStyle);
    }

    public static void setQuietHours(String beginTime, String endTime) {
        if (hasStatusBarConfig()) {
            NotificationController controller = getInstance();
            // Passing true overrides bounds taken from the config at any time.
            controller.updateQuietTime(beginTime, endTime, true);
        }
    }

    public static void clearAll() {
        if (hasStatusBarConfig()) {
            getInstance().clearNotifications();
        }
    }

    public static void setFoldStyle(NotificationFoldStyle foldStyle) {
        if (hasStatusBarConfig()) {
            getInstance().applyFoldStyle(foldStyle);
        }
    }

    private void updateQuietTime(String beginTime, String endTime, boolean coveredByUserSetting) {
        // 如果被用户设置过则只响应用户设置, 否则只在未赋值的情况下进行初始化数据
        if (!coveredByUserSetting && quietBeginTime != -1) {
            return;
        }
        try {
            String[] segments = beginTime.split(ConfigStrings.decode(""));
            // Each time string splits into two segments taken as hours and minutes; for example,
            // segments 22 and 30 give 2230.
            quietBeginTime = Integer.parseInt(segments[0]) * 100 + Integer.parseInt(segments[1]);

            // If this end parse fails, the begin value just set stays paired with the previous
            // end. Errors, including a missing segment, are swallowed.
            segments = endTime.split(ConfigStrings.decode(""));
            quietEndTime = Integer.parseInt(segments[0]) * 100 + Integer.parseInt(segments[1]);
        } catch (Exception e) {
            // Ignore
        }
    }
}
