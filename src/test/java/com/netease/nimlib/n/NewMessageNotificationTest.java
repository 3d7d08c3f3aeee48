package com.netease.nimlib.n;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * N13: an incoming message makes a status-bar notification (its tap intent is made), unless notifications are off or
 * its chat is open. The notification manager is looked up by a hidden service name, so nothing reaches the status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    // one notification per conversation: the tap intent's request code is the message's server id
    private boolean notified(IMMessage message) {
        Intent tap = new Intent().setComponent(NotificationController.getComponentName()).setAction("");
        return PendingIntent.getActivity(app, (int) message.getServerId(), tap, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    @Test
    public void incomingMessagesNotifyOnlyWhenSwitchedOnAndNotChatting() {
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationFoldStyle = NotificationFoldStyle.CONTACT;
        NIMClient.config(app, options);
        MessageDelivery.putAccount("notify-a", "t"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("notify-a", "t"));

        NIMClient.toggleNotification(true);
        assertTrue(notified(MessageDelivery.deliverText("notify-b", "are you there?")));

        NIMClient.toggleNotification(false);
        assertFalse(notified(MessageDelivery.deliverText("notify-c", "hello?")));

        NIMClient.toggleNotification(true);
        NIMClient.getService(MsgService.class).setChattingAccount("notify-c", SessionTypeEnum.P2P);
        assertFalse(notified(MessageDelivery.deliverText("notify-c", "I see you typing")));
        assertTrue(notified(MessageDelivery.deliverText("notify-d", "me too")));
    }
}
