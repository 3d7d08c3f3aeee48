// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig (not served with this API): the
// status-bar notification settings of SDKOptions.statusBarNotificationConfig (none: no notifications).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean titleOnlyShowAppName;
    public boolean showBadge = true;
    public NotificationFoldStyle notificationFoldStyle = NotificationFoldStyle.ALL;
    public Class<? extends android.app.Activity> notificationEntrance;
    public String customTitleWhenTeamNameEmpty;
    public int notificationSmallIconId;
    public int notificationColor;
    public boolean downTimeEnableNotification = true;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
}
