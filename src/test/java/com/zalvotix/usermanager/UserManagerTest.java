/*
 * Checks that the user manager singleton keeps its login in storage and not just in memory. A
 * login fills the object returned by getUserInfo and saves it. restart() then clears the static
 * singleton by reflection, so the next getInstance must build a fresh manager that reads the saved
 * data back. Logout through clear() and reload through refresh() are checked the same way: before
 * and after a restart, or against edits that were never saved.
 */
package com.zalvotix.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this, the static singleton would carry the previous test's user into the next
        // test.
        restart();
    }

    /** Drops the singleton, as a new process would. */
    private static void restart() throws Exception {
        // The private static field is found by its name "instance", so renaming it makes every
        // test fail with NoSuchFieldException.
        Field field = UserManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** What the phone login stores (MobileLoginPresenter.loginByPhoneCode). */
    private void login() {
        // The info object returned by getUserInfo is edited in place and then saved; the tests
        // read these values back only after a restart, so they must come from saveUserInfo's
        // storage.
        UserInfo userInfo = UserManager.getInstance(app).getUserInfo();
        userInfo.setAccessToken("tok-1");
        userInfo.setAuthorization("auth-1");
        userInfo.setUserId("1001");
        userInfo.setYunxinAccid("im-1001");
        userInfo.setGoddess(true);
        // Type 2 comes back as getGender() == 2, and PerfectInfoStatus type 1 comes back as
        // HaveSelectSex.
        userInfo.setLoginGender(LoginGender.getInstanceByType(2));
        userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(1));
        UserManager.getInstance(app).saveUserInfo(userInfo);
    }

    @Test
    public void loginIsKeptAcrossRestart() throws Exception {
        assertFalse(UserManager.getInstance(app).isLogin());
        login();
        UserManager before = UserManager.getInstance(app);

        restart();
        UserManager after = UserManager.getInstance(app);
        // Proves a new manager was built, so the assertions below read stored values rather than
        // the old object's fields.
        assertNotSame(before, after);
        assertTrue(after.isLoggedIn());
        assertFalse(after.isVisitor());
        assertEquals("1001", after.getUserId());
        // The access token is read back through getSigningKey and the authorization through
        // getUserAgent; these getter names are pinned here.
        assertEquals("tok-1", after.getSigningKey());
        assertEquals("auth-1", after.getUserAgent());
        assertEquals("im-1001", after.getImAccount());
        assertTrue(after.isGoddess());
        assertEquals(2, after.getGender());
        assertEquals(PerfectInfoStatus.HaveSelectSex, after.getSex());
    }

    @Test
    public void logoutClearsTheUserAlsoAfterRestart() throws Exception {
        login();
        UserManager.getInstance(app).clear();
        assertTrue(UserManager.getInstance(app).isGuest());
        // After clear() the user id is an empty string, not null.
        assertEquals("", UserManager.getInstance(app).getUserId());

        restart();
        assertFalse(UserManager.getInstance(app).isLogin());
        // With no stored user, the gender reads 0.
        assertEquals(0, UserManager.getInstance(app).getGender());
    }

    @Test
    public void refreshDropsUnsavedChanges() {
        login();
        // Nulling the token on the live object without saving makes isLogin false at once;
        // refresh() reloads the saved copy, so the user counts as logged in again.
        UserManager.getInstance(app).getUserInfo().setAccessToken(null);
        assertFalse(UserManager.getInstance(app).isLogin());

        UserManager.getInstance(app).refresh();
        assertTrue(UserManager.getInstance(app).isLogin());
    }
}
