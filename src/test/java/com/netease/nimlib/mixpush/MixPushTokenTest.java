package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.ipc.packet.IpcMessage;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * N12: a configured vendor registers its push client and the token is bound to the login through the session core;
 * bind and unbind requests queue and answer; an unconfigured vendor is dropped; nothing is bound while logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class MixPushTokenTest {

    @After
    public void tearDown() {
        SessionManager.getInstance().logout();
        com.netease.nimlib.SessionManager.setStatus(null);
        com.netease.nimlib.SessionManager.setMode(null);
    }

    private static int enqueue(boolean bind) {
        InvocationRequest request = new InvocationRequest();
        MixPushManager.enqueueRequest(bind, request);
        shadowOf(Looper.getMainLooper()).idle();
        return request.getCode();
    }

    @Test
    public void vendorTokenIsBoundAndUnboundThroughTheSession() {
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "xm-id";
        config.xmAppKey = "xm-key";
        config.xmCertificateName = "XM_CERT";
        SDKOptions options = new SDKOptions();
        options.mixPushConfig = config;
        NIMClient.config(RuntimeEnvironment.getApplication(), options);
        NIMClient.initSDK();
        NIMClient.getService(AuthService.class).logout();
        SessionManager session = SessionManager.getInstance();
        session.init();

        // logged out: a bind request ends at once with code 1
        assertEquals(1, enqueue(true));

        MessageDelivery.putAccount("n12-a", "tok"); // the account the app's server registers
        session.login(new InvocationRequest(), new LoginInfo("n12-a", "tok"));
        shadowOf(Looper.getMainLooper()).idle();
        MixPushManager.applyToken(new IpcMessage(6, true, "")); // Huawei: not configured, dropped
        assertEquals(0, MixPushManager.getPushType());
        MixPushManager.applyToken(new IpcMessage(5, true, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, MixPushManager.getPushType());
        assertFalse(TextUtils.isEmpty(SettingsPrefs.getPushConfigString())); // the reported token was saved

        assertEquals(200, enqueue(false));
        assertFalse(SettingsPrefs.isMixPushEnabled());
        assertEquals(200, enqueue(true));
        assertTrue(SettingsPrefs.isMixPushEnabled());
    }
}
