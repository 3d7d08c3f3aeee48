// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.SDKOptions (not served with this API): the options
// the SDK is configured with at process start. Only what the app sets.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    /** Vendor push certificates; set once the user has accepted the privacy policy. */
    public MixPushConfig mixPushConfig;
    /** The key of the SDK's encrypted database; none by default. */
    public String databaseEncryptKey;
    /** Status-bar notifications of new messages; none unless the app sets them. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MessageNotifierCustomization messageNotifierCustomization;
    public UserInfoProvider userInfoProvider;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    /** Private server addresses (none by default). */
    public ServerAddresses serverConfig;
    /** Thumbnail edge in pixels; 0 = half the screen. */
    public int thumbnailSize;
    public boolean animatedImageThumbnailEnabled;
    /** The content type sent with the vendor push token (none by default). */
    public String customPushContentType;
    /** Read receipts of team messages; off unless the app sets it. */
    public boolean enableTeamMsgAck;
    /** Upload of the SDK's error log; off unless the app sets it. */
    public boolean reportImLog;
    /** Back-off of the automatic reconnect (fewer retries as they fail); on by default. */
    public boolean enableBackOffReconnectStrategy = true;
    /** A tag sent with each login (none by default). */
    public String loginCustomTag;
    /** Read receipts of sessions synced at login; off unless the app sets it. */
    public boolean sessionReadAck;
    /** Sticky-top sessions synced at login; off unless the app sets it. */
    public boolean notifyStickTopSession;
}
