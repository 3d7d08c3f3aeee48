/*
 * Drives PushManager through a login with no reachable server, so the test first sees NET_BROKEN
 * while the account is already kept. Connect statuses are then fed in by hand through
 * onConnectStatus. A 200 status moves to LOGINED and schedules the job manager, checkLoginState
 * ends the session, and a 302 after a fresh login gives PWD_ERROR. Posted work runs only when the
 * main looper is idled, so each idle call must follow the step whose effects are checked.
 */
package com.netease.nimlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.job.JobManager;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N01: the long-connection login: no IM server here, so the link reports itself down; the login answers then rule. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void loginFollowsTheLinkAndTheLoginAnswer() {
        SdkConfig.init(RuntimeEnvironment.getApplication(), new SDKOptions());
        PushManager push = PushManager.getInstance();
        push.start(RuntimeEnvironment.getApplication());
        try {
            push.login(new LoginInfo("u1", "t1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(StatusCode.NET_BROKEN, SessionManager.getStatus()); // the link could not be opened
            assertEquals("u1", SdkConfig.getCurrentAccount());

            push.onConnectStatus(200);
            assertEquals(StatusCode.LOGINED, SessionManager.getStatus());
            assertTrue(JobManager.getInstance().isScheduled());

            push.checkLoginState(); // logs out
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(StatusCode.UNLOGIN, SessionManager.getStatus());
            assertFalse(JobManager.getInstance().isScheduled());
            assertNull(SdkConfig.getCurrentAccount());

            push.login(new LoginInfo("u1", "wrong"));
            shadowOf(Looper.getMainLooper()).idle();
            push.onConnectStatus(302); // a refused password ends the login and forgets it
            assertEquals(StatusCode.PWD_ERROR, SessionManager.getStatus());
            assertNull(SdkConfig.getCurrentAccount());
        } finally {
            // Stopping in finally keeps the started PushManager from carrying into later tests
            // even when an assertion fails.
            push.stop();
        }
    }
}
