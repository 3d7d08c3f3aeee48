package com.raldalio.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cymenia.ShellTestBase;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.raldalio.messagecenter.msgreceive.view.notification.NotificationManager;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderPicture;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J001/J002: the IM SDK is configured at process start and started with the push certificates after consent. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterAppLikeTest {

    @Test
    public void theImSdkIsConfiguredFirstAndStartedWithThePushConfigLater() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();

        messageCenter.initNIMClient(app);
        assertFalse("configured only, not started before consent", NIMClient.isInitialized());

        MixPushConfig pushConfig = new MixPushConfig();
        pushConfig.xmAppId = "xm-app";
        messageCenter.setPushConfig(pushConfig);
        messageCenter.onCreate(app);

        assertTrue(NIMClient.isInitialized());
        assertSame(pushConfig, NIMClient.getOptions().mixPushConfig);
    }

    /** J080, N02: the start logs in to the IM through the SDK's session core; a refused login leaves no account. */
    @Test
    public void theStartLogsInThroughTheSessionCoreAndARefusedLoginLeavesNoAccount() {
        startWithImToken("token");
        assertEquals("im10005", SdkConfig.getCurrentAccount());

        NIMClient.getService(AuthService.class).login(new LoginInfo("im10005", ""));
        assertNull(SdkConfig.getAccount());
    }

    /** N01: the start's IM login with a token that the app's server did not issue is refused (PWD_ERROR). */
    @Test
    public void theStartsImLoginWithATokenTheServerDidNotIssueIsRefused() {
        startWithImToken("guessed");
        assertEquals(StatusCode.PWD_ERROR, NIMClient.getStatus());
        assertNull(SdkConfig.getAccount());
    }

    /** N01, J080: a second login of the same account with a token the server did not issue leaves her logged out. */
    @Test
    public void aRefusedLoginOfTheLoggedInAccountLeavesItLoggedOut() {
        startWithImToken("token");
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10005", "guessed"));
        assertNull(MessageDelivery.deliverText("im10001", "Hi"));
    }

    /** the app starts with a saved IM account im10005 and the given token; the server issued "token" for it */
    private static void startWithImToken(String token) {
        Application app = RuntimeEnvironment.getApplication();
        MessageDelivery.putAccount("im10005", "token"); // the account the app's server registers
        UserInfo user = UserManager.getInstance(app).getUserInfo();
        user.setYunxinAccid("im10005");
        user.setYunxinToken(token);
        UserManager.getInstance(app).saveUserInfo(user);
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(app);
        messageCenter.onCreate(app);
    }

    /** J080: the application's own start registers the message center's IM observers and chat UI (no re-start here). */
    @Test
    public void theApplicationStartRegistersTheObserversAndTheChatUi() {
        NotificationManager.setCurrentIsShowNotification(false);
        MessageDelivery.putAccount("im10005", "token"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10005", "token"));
        Activity host = Robolectric.buildActivity(ShellTestBase.HostActivity.class).setup().get();
        MessageDelivery.putUserInfo("im10001", "Lily", "", "{}");
        MessageDelivery.deliverText("im10001", "Hi");
        shadowOf(Looper.getMainLooper()).idle();

        TextView banner = host.getWindow().getDecorView().findViewById(R.id.tv_notify_nickname);
        assertEquals("Lily", banner.getText().toString());
        assertSame(MsgViewHolderPicture.class, NimUIKit.getViewHolder(new ImageAttachment()));
    }
}
