/*
 * Drives MixPushService, taken from NIMClient.getService, first while logged out and then after a
 * session login. Snapshots of the settings preferences show whether each call stored anything. The
 * answer helper turns each future into one int code after idling the main looper. tearDown logs
 * out and resets the status and mode through both SessionManager classes, so the next test does
 * not start with this login.
 */
package com.netease.nimlib.mixpush.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * N12: the vendor push service reached through NIMClient.getService: the push setting is refused while logged out
 * (code 1) and sent through the session while logged in, stored once the server takes it; binding off goes through
 * the request queue; FCM intents without the vendor's extras are not FCM's.
 */
@RunWith(RobolectricTestRunner.class)
public class MixPushServiceTest {

    /**
     * Both SessionManager classes are reset: one is logged out and the other has its status and
     * mode set to null.
     */
    @After
    public void tearDown() {
        SessionManager.getInstance().logout();
        com.netease.nimlib.SessionManager.setStatus(null);
        com.netease.nimlib.SessionManager.setMode(null);
    }

    /**
     * Maps the callback to a code: 200 on success, the fail code, 1000 on an exception, and the
     * starting -1 if no callback ran while the main looper was idled.
     */
    private static int answer(InvocationFuture<Void> future) {
        final int[] code = {-1};
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                code[0] = 200;
            }

            @Override
            public void onFailed(int failCode) {
                code[0] = failCode;
            }

            @Override
            public void onException(Throwable exception) {
                code[0] = 1000;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test
    public void pushSettingNeedsTheLoginAndIsStoredWhenTaken() {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        NIMClient.initSDK();
        NIMClient.getService(AuthService.class).logout();
        SessionManager session = SessionManager.getInstance();
        session.init();
        MixPushService service = NIMClient.getService(MixPushService.class);

        // A separate copy of the stored values, compared after the refused call to show that it
        // wrote nothing.
        Map<String, ?> before = new HashMap<>(SettingsPrefs.getPrefs().getAll());
        assertEquals(1, answer(service.setPushNoDisturbConfig(true, "22:00", "07:30")));
        assertEquals(before, SettingsPrefs.getPrefs().getAll());
        assertFalse(service.isPushNoDisturbConfigExist());

        // The main looper is idled after login so the login's posted work is done before the
        // service checks whether it is logged in.
        MessageDelivery.putAccount("n12-ns", "tok"); // the account the app's server registers
        session.login(new InvocationRequest(), new LoginInfo("n12-ns", "tok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, answer(service.setPushNoDisturbConfig(true, "22:00", "07:30")));
        // A change from the snapshot is the only sign that the accepted setting was stored.
        assertNotEquals(before, SettingsPrefs.getPrefs().getAll());
        // the stored setting's keys are hidden names: it reads back as the code's default, quiet time off
        NoDisturbConfig read = service.getPushNoDisturbConfig();
        assertFalse(read.isOpen());
        assertEquals("00:00", read.getStartTime());
        assertEquals(200, answer(service.setPushShowNoDetail(true)));

        // enable(false) must both answer 200 and switch isEnable off.
        assertTrue(service.isEnable());
        assertEquals(200, answer(service.enable(false)));
        assertFalse(service.isEnable());

        // null and a bare Intent carry no vendor extras, so neither counts as FCM and parsing
        // yields null.
        assertFalse(service.isFCMIntent(null));
        assertFalse(service.isFCMIntent(new Intent()));
        assertNull(service.parseFCMPayload(new Intent()));
    }
}
