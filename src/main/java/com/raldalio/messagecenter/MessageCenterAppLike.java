package com.raldalio.messagecenter;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.raldalio.messagecenter.msgreceive.CustomNotificationReceiveObserver;
import com.raldalio.messagecenter.msgreceive.IMUserInfoUpdateObserver;
import com.raldalio.messagecenter.msgreceive.MessageReceiveObserver;
import com.raldalio.messagecenter.msgreceive.RecentContactListMessageObserver;
import com.raldalio.messagecenter.session.SessionHelper;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

/**
 * The message center's part of the application start: configures the IM SDK when the process starts
 * (no connection yet) and starts it, with the vendor push certificates, once the user has accepted the
 * privacy policy, logged in to the IM with the saved account; then registers the observers of incoming
 * messages, custom notifications, recent contacts and IM user info, and sets up the chat UI
 * (SessionHelper.init, which also observes revoked messages). The main screen logs in again (loginIm) with
 * the account that an in-app login saved.
 */
public class MessageCenterAppLike {

    private static MessageReceiveObserver messageReceiveObserver;
    private static CustomNotificationReceiveObserver customNotificationObserver;
    private static RecentContactListMessageObserver recentContactObserver;
    private static IMUserInfoUpdateObserver userInfoObserver;

    private SDKOptions options;

    public void initNIMClient(Context context) {
        options = new SDKOptions();
        NIMClient.config(context, options);
        Context app = context.getApplicationContext();
        messageReceiveObserver = new MessageReceiveObserver(app);
        customNotificationObserver = new CustomNotificationReceiveObserver(app);
        recentContactObserver = new RecentContactListMessageObserver(app);
        userInfoObserver = new IMUserInfoUpdateObserver(app);
    }

    public void setPushConfig(MixPushConfig pushConfig) {
        options.mixPushConfig = pushConfig;
    }

    public void onCreate(Context context) {
        NIMClient.initSDK();
        loginIm(context);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(messageReceiveObserver, true);
        observe.observeCustomNotification(customNotificationObserver, true);
        observe.observeRecentContact(recentContactObserver, true);
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, true);
        NimUIKit.init(context);
        SessionHelper.init(context);
    }

    /** Logs in to the IM with the IM account and token that the last login saved, if one did. */
    public static void loginIm(Context context) {
        UserInfo user = UserManager.getInstance(context).getUser();
        if (user != null && !TextUtils.isEmpty(user.getYunxinAccid())) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(user.getYunxinAccid(), user.getYunxinToken()));
        }
    }

    public static MessageReceiveObserver getMessageReceiveObserver() {
        return messageReceiveObserver;
    }

    public static CustomNotificationReceiveObserver getCustomNotificationObserver() {
        return customNotificationObserver;
    }

    public static RecentContactListMessageObserver getRecentContactObserver() {
        return recentContactObserver;
    }

    public static IMUserInfoUpdateObserver getUserInfoObserver() {
        return userInfoObserver;
    }
}
