package com.netease.nimlib.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * N02: init, login and logout of the SDK session: the login is kept by AuthStore and reported to the observers; the
 * session's stored sync times only move forward (SettingsPrefs). Their keys are hidden, so they share one slot.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    @Test
    public void loginIsKeptAndReportedAndStoredTimesOnlyGrow() {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        NIMClient.initSDK();
        List<StatusCode> states = new ArrayList<>();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(states::add, true);

        MessageDelivery.putAccount("session-a", "tok-a"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("session-a", "tok-a"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok-a", AuthStore.getAuthInfo().getToken());
        assertEquals(StatusCode.LOGINED, states.get(states.size() - 1));

        SettingsPrefs.setStoredLongIfAboveLimit3(500L);
        SettingsPrefs.setStoredLongIfAboveLimit3(300L);
        assertEquals(500L, SettingsPrefs.getStoredLong19());

        NIMClient.getService(AuthService.class).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.UNLOGIN, states.get(states.size() - 1));
    }
}
