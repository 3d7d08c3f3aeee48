package com.brisatia.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brisatia.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.brisatia.loginmodule.business.sexchoose.SexChooseActivity;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.mmff.ffmm.R;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.event.WeChatLoginEvent;
import com.zalvotix.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen (J020–J024, J028): each way of logging in through MobileLoginActivity and its
 * presenters against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest extends LoginTestBase {

    private static final String MAIN = "com.cymenia.MainActivity";

    private MobileLoginActivity open(boolean agree) {
        MobileLoginActivity activity = show(MobileLoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.cb_login_agree)).setChecked(agree);
        return activity;
    }

    private static void type(MobileLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private UserInfo user() {
        return UserManager.getInstance(app).getUserInfo();
    }

    /** J020: the code texted to the phone logs a new user in, who goes on to choose a gender; the button counts down. */
    @Test
    public void phoneAndSmsCodeLogNewUserInAndLeadToGenderChoice() {
        MobileLoginActivity activity = open(true);
        type(activity, R.id.et_phone, "13811112222");
        Button getCode = activity.findViewById(R.id.btn_get_code);
        getCode.performClick();
        idle();
        String code = server.store().lastSmsCode("13811112222");
        assertNotNull(code);
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString().startsWith("59") || getCode.getText().toString().startsWith("60"));

        type(activity, R.id.et_code, code);
        activity.findViewById(R.id.btn_login).performClick();

        assertFalse(TextUtils.isEmpty(user().getAccessToken()));
        assertEquals("13811112222", user().getPhoneNumber());
        assertEquals(user().getAccessToken(), com.eldania.network.ServiceManager.getInstance().getConfig().getSigningKey());
        assertEquals(1, LoginPrefs.getLastLoginType(app));
        assertEquals(SexChooseActivity.class.getName(), nextStartedClass());
    }

    /** J020: a wrong code and an empty code are refused by the server; nobody is logged in. */
    @Test
    public void wrongOrEmptyCodeIsRefused() {
        MobileLoginActivity activity = open(true);
        type(activity, R.id.et_phone, "13811113333");
        activity.findViewById(R.id.btn_get_code).performClick();
        String code = server.store().lastSmsCode("13811113333");
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);

        type(activity, R.id.et_code, wrong);
        activity.findViewById(R.id.btn_login).performClick();
        type(activity, R.id.et_code, "");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(TextUtils.isEmpty(user().getAccessToken()));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** J020: a checked SMS code goes on with the one-tap login of this device. */
    @Test
    public void checkedSmsCodeContinuesWithOneTapLogin() {
        MobileLoginActivity activity = open(true);
        type(activity, R.id.et_phone, "13811114444");
        activity.findViewById(R.id.btn_get_code).performClick();
        type(activity, R.id.et_code, server.store().lastSmsCode("13811114444"));

        activity.findViewById(R.id.btn_verify_code).performClick();

        assertFalse(TextUtils.isEmpty(user().getAccessToken()));
        assertEquals(2, LoginPrefs.getLastLoginType(app));
    }

    /** J021: one-tap on a new device falls back to one-key login (new user); next time the device's single account logs in. */
    @Test
    public void oneTapLogsInTheDevicesAccount() {
        MobileLoginActivity activity = open(true);
        activity.findViewById(R.id.btn_one_tap).performClick();
        String firstId = user().getUserId();
        assertFalse(TextUtils.isEmpty(firstId));
        assertEquals(SexChooseActivity.class.getName(), nextStartedClass());

        UserManager.getInstance(app).clear();
        activity.findViewById(R.id.btn_one_tap).performClick();

        assertEquals(firstId, user().getUserId());
        assertFalse(TextUtils.isEmpty(user().getAccessToken()));
        assertEquals(2, LoginPrefs.getLastLoginType(app));
    }

    /** J022: account and password of a user who has chosen a gender log in and open the main screen. */
    @Test
    public void accountAndPasswordLogInToMain() {
        MobileLoginActivity activity = open(true);
        type(activity, R.id.et_account, "13900000001");
        type(activity, R.id.et_password, "lily1234");
        activity.findViewById(R.id.btn_account_login).performClick();

        assertEquals("10001", user().getUserId());
        assertEquals(PerfectInfoStatus.HaveSelectSex, user().getPerfectInfoStatus());
        assertTrue(user().isGoddess());
        assertEquals(MAIN, nextStartedClass());
    }

    /** J057, J062, J063: the main screen that a login opens logs in to the IM with the IM account the login saved. */
    @Test
    public void theMainScreenAfterALoginLogsInToTheIm() {
        MobileLoginActivity activity = open(true);
        type(activity, R.id.et_account, "13900000001");
        type(activity, R.id.et_password, "lily1234");
        activity.findViewById(R.id.btn_account_login).performClick();

        Robolectric.buildActivity(com.cymenia.MainActivity.class, nextStarted()).setup();

        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("im10001", SdkConfig.getAccount());
    }

    /** J022: a wrong password falls back to the phone-code login, which the server refuses too. */
    @Test
    public void wrongPasswordIsRefused() {
        MobileLoginActivity activity = open(true);
        type(activity, R.id.et_account, "13900000001");
        type(activity, R.id.et_password, "nope");
        activity.findViewById(R.id.btn_account_login).performClick();

        assertTrue(TextUtils.isEmpty(user().getAccessToken()));
        assertNull(nextStarted());
    }

    /** J023: the WeChat auth code reported by the entry activity logs in and opens the profile with the WeChat name. */
    @Test
    public void weChatCodeLogsInAndCompletesProfile() {
        MobileLoginActivity activity = open(true);
        activity.findViewById(R.id.btn_wechat).performClick();

        EventBus.getDefault().post(new WeChatLoginEvent("wx-auth-1"));

        assertFalse(TextUtils.isEmpty(user().getAccessToken()));
        assertEquals(3, LoginPrefs.getLastLoginType(app));
        assertEquals(SexChooseActivity.class.getName(), nextStartedClass());
        assertEquals(1, server.store().where("users", "wx_openid", "wx-wx-auth-1").size());

        EventBus.getDefault().post(new WeChatLoginEvent(""));
        assertEquals(app.getString(R.string.login_login_fail), ShadowToast.getTextOfLatestToast());
    }

    /** J024: QQ sign-in is a stand-in that never signs in: the failure is shown and nobody is logged in. */
    @Test
    public void qqSignInFailsVisibly() {
        MobileLoginActivity activity = open(true);
        activity.findViewById(R.id.btn_qq).performClick();

        assertEquals(app.getString(R.string.login_auth_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(user().getAccessToken()));
    }

    /** J028: without the agreement ticked no login starts. */
    @Test
    public void agreementMustBeTicked() {
        MobileLoginActivity activity = open(false);
        activity.findViewById(R.id.btn_one_tap).performClick();

        assertEquals(app.getString(R.string.login_please_agree), ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(user().getAccessToken()));
        assertTrue(server.store().table("device_logins").isEmpty());
        assertNotEquals(2, LoginPrefs.getLastLoginType(app));
    }
}
