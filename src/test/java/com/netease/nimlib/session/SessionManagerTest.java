/*
 * Drives SessionManager directly, checking how its login, reset, kick-out and heartbeat steps
 * change SdkStatus, SdkConfig's account and what the status observers hear. setUp configures and
 * initialises the SDK, logs out any earlier session and registers a status observer before calling
 * init on the singleton. tearDown logs out and clears the status and mode held by
 * com.netease.nimlib.SessionManager, so the next test starts from a cleared state.
 */
package com.netease.nimlib.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.ipc.message.StatusEvent;
import com.netease.nimlib.lifecycle.ForegroundCallbacks;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.util.Heartbeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * N02 through the session core: init, login on the (in-process) IM link, the background-sync flag, kick-out, logout.
 * The account's databases don't open here: their file name is hidden (see SqliteStorageTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    /**
     * Every status the observers report, in order; the tests read the last entry as the current
     * state.
     */
    private final List<StatusCode> states = new ArrayList<>();
    private SessionManager session;

    @Before
    public void setUp() {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        NIMClient.initSDK();
        // Logging out first keeps a session left by an earlier test out of this test's states.
        NIMClient.getService(AuthService.class).logout();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(states::add, true);
        session = SessionManager.getInstance();
        session.init();
    }

    @After
    public void tearDown() {
        session.logout();
        com.netease.nimlib.SessionManager.setStatus(null);
        com.netease.nimlib.SessionManager.setMode(null);
    }

    private void login(String account) {
        // The InvocationRequest collects the login's result code, which is checked for 200 once
        // the main looper has run the queued work.
        InvocationRequest callback = new InvocationRequest();
        MessageDelivery.putAccount(account, "tok-" + account); // the account the app's server registers
        session.login(callback, new LoginInfo(account, "tok-" + account));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, callback.getCode());
    }

    @Test
    public void loginMakesTheAccountTheSessionsAndResetLogsOut() {
        login("n02-a");
        assertEquals(StatusCode.LOGINED, SdkStatus.getStatus());
        assertEquals(StatusCode.LOGINED, states.get(states.size() - 1));
        assertEquals("n02-a", SdkConfig.getAccount());
        // the background-sync flag follows the app's state once the server has answered the sync request
        assertEquals(ForegroundCallbacks.isBackground(), SettingsPrefs.loadSyncFlag());

        session.resetState();
        // resetState's status change is delivered through the looper, so the looper is idled
        // before checking UNLOGIN and the cleared account.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.UNLOGIN, SdkStatus.getStatus());
        assertEquals(StatusCode.UNLOGIN, states.get(states.size() - 1));
        assertNull(SdkConfig.getAccount());
    }

    @Test
    public void aKickOutEndsTheSessionAndAnInvalidLoginIsRefused() {
        login("n02-b");
        // A KICKOUT status event ends the session: observers hear KICKOUT and the account is
        // cleared.
        session.onStatusChanged(new StatusEvent(StatusCode.KICKOUT, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.KICKOUT, states.get(states.size() - 1));
        assertNull(SdkConfig.getAccount());

        try {
            // An empty token throws IllegalArgumentException and leaves the KICKOUT status as it
            // was. The AssertionError fires only if login returns normally, and the catch does not
            // swallow it.
            session.login(new InvocationRequest(), new LoginInfo("n02-b", ""));
            throw new AssertionError("a login without a token went on");
        } catch (IllegalArgumentException expected) {
            assertEquals(StatusCode.KICKOUT, SdkStatus.getStatus());
        }
    }

    @Test
    public void cancelHeartbeatStopsTheHeartbeat() throws Exception {
        session.cancelHeartbeat();
        // heartbeatTimer is private, so it is read by reflection; renaming that field breaks this
        // test.
        Field heartbeat = SessionManager.class.getDeclaredField("heartbeatTimer");
        heartbeat.setAccessible(true);
        assertFalse("the heartbeat runs on", ((Heartbeat) heartbeat.get(session)).isActive());
    }
}
