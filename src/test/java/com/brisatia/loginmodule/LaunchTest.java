package com.brisatia.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.brisatia.loginmodule.business.launch.LaunchActivity;
import com.brisatia.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.brisatia.loginmodule.business.sexchoose.SexChooseActivity;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.mivomex.base.bean.AppInitEvent;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import thirdparty.config.login.AppConfig;

/**
 * The launch screen (J018, J019): privacy consent on the first run, the install report and launch
 * config, then the route by login state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class LaunchTest extends LoginTestBase {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onInit(AppInitEvent event) {
        events.add(event);
    }

    private LaunchActivity launch() {
        shadowOf(app).grantPermissions("");
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        return controller.get();
    }

    /**
     * J018 + J019: first run asks for consent; agreeing reports the install, loads the launch config and
     * opens the login. The consent, the "init event posted" mark and the device uuid share one hidden
     * preference slot: the gate reads the consent just stored and posts no init event, and the uuid
     * then takes the slot, so the consent is not kept.
     */
    @Test
    public void firstRunConsentThenReportAndLogin() {
        EventBus.getDefault().register(this);
        try {
            LaunchActivity activity = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.tv_agree).performClick();
            idle();

            assertEquals(0, events.size());
            assertFalse(LoginPrefs.isPrivacyAgreed(app));
            assertEquals(1, server.store().table("installs").size());
            // J019: the report's fields (their names are hidden: one field) carry the request token the start set
            assertEquals(app.getPackageName(), server.store().table("installs").get(0).get("").getAsString());
            assertEquals(MobileLoginActivity.class.getName(), nextStartedClass());
            assertTrue(activity.isFinishing());
            assertEquals(server.store().config("app_image").getAsJsonObject().getAsJsonObject("login")
                    .get("wechat_app_id").getAsString(), AppConfig.loginWechatAppId);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** J018: refusing the privacy policy closes the app without going on. */
    @Test
    public void refusingConsentCloses() {
        LaunchActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertFalse(LoginPrefs.isPrivacyAgreed(app));
        assertTrue(server.store().table("installs").isEmpty());
    }

    /**
     * J019: a logged-in user goes to the main screen, or to the gender choice when it is still open.
     * The consent stored before the first launch is lost to the device uuid (same hidden slot), so the
     * next launch asks for it again before it routes.
     */
    @Test
    public void loggedInUserIsRoutedByProfileState() {
        LoginPrefs.markPrivacyAgreed(app);
        UserInfo me = loggedIn(10001);
        me.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        UserManager.getInstance(app).saveUserInfo(me);
        launch();
        idle();
        assertEquals("com.cymenia.MainActivity", nextStartedClass());

        me.setPerfectInfoStatus(PerfectInfoStatus.NotSelectSex);
        UserManager.getInstance(app).saveUserInfo(me);
        launch();
        assertNull(nextStartedClass());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        idle();
        assertEquals(SexChooseActivity.class.getName(), nextStartedClass());
    }
}
