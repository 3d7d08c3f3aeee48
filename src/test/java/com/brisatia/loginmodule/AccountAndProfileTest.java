/*
 * Robolectric tests of the account-switch, profile, server-address, video-view and
 * login-preference code, run against the local server that LoginTestBase starts. Each test opens a
 * screen with show, drives its views by id, then checks the server store, UserManager, the next
 * started activity, a dialog or the last toast. The account-switch test listens for LoginOutEvent
 * on EventBus. It unregisters in a finally block, so a failed assertion does not leave this
 * instance subscribed for later tests.
 */
package com.brisatia.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatia.loginmodule.business.changeaccount.ChangeAccountActivity;
import com.brisatia.loginmodule.business.sexchoose.SexChooseActivity;
import com.brisatia.loginmodule.urlsetting.UrlSettingActivity;
import com.brisatia.loginmodule.util.CustomVideoView;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivomex.base.AppContext;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.zalvotix.usermanager.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import serveroverride.data.prefs.ServerOverrideStore;

/**
 * Account switch (J025), gender / nickname / avatar (J026), the server address (J027), the login
 * video view (J029) and the login preferences (J030).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndProfileTest extends LoginTestBase {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<Object> logouts = new ArrayList<>();

    @Subscribe
    public void onLogout(LoginOutEvent event) {
        logouts.add(event);
    }

    /** J025: the other account of this device is listed; "log in" ends the session and logs in as it. */
    @Test
    public void switchesToAnotherAccountOfTheDevice() {
        // 10002 is logged in first and 10001 last, so 10001 is the current user. That leaves 10002
        // as the only other account tied to DEVICE, which is why the list must hold exactly one
        // row.
        loggedIn(10002);
        loggedIn(10001);
        // Registering before the screen opens makes sure the logout posted by the click below is
        // received.
        EventBus.getDefault().register(this);
        try {
            ChangeAccountActivity activity = show(ChangeAccountActivity.class);
            RecyclerView list = activity.findViewById(R.id.rv_list);
            // The list gets a 1080x1920 frame so that it creates and binds its rows before the
            // test looks up views by id.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals(1, list.getAdapter().getItemCount());

            activity.findViewById(R.id.tv_login).performClick();

            // One click must do all of these: switch the session to 10002, post exactly one
            // logout, open the main screen and finish this one.
            assertEquals("10002", UserManager.getInstance(app).getUserId());
            assertEquals(1, logouts.size());
            assertEquals("com.cymenia.MainActivity", nextStartedClass());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** J026: a new user picks an avatar, a gender and a nickname; after the confirm dialog the profile is saved and main opens. */
    @Test
    public void newUserChoosesAvatarGenderAndNickname() throws Exception {
        // Finds or creates the server user for this phone number and logs that id in, so the
        // profile screen edits a real row in the store.
        loggedIn(server.store().findOrCreateUser("mobile", "13822223333", new JsonObject()).get("id").getAsInt());
        SexChooseActivity activity = show(SexChooseActivity.class);

        activity.findViewById(R.id.iv_avatar).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_action_sheet_items);
        // The first item of the action sheet starts the picker for a result, and that request is
        // read back on the next line.
        items.getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(picker.getComponent());
        // The file only has to exist for the upload to find it. Its three bytes do not matter,
        // because the test checks only that a non-empty avatar value reaches the server.
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // This returns the picked file to the activity as if the user had chosen it. The check
        // right after it relies on the upload having run at once, on the trampoline schedulers set
        // up by the base class.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        String userId = UserManager.getInstance(app).getUserId();
        assertTrue(server.store().user(Integer.parseInt(userId)).get("avatar").getAsString().length() > 0);

        activity.findViewById(R.id.rb_sex_girl).performClick();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("Anna");
        activity.findViewById(R.id.submit).performClick();
        // The profile is saved only after the positive button of the confirm dialog, not when
        // submit is pressed.
        ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive).performClick();

        JsonObject saved = server.store().user(Integer.parseInt(userId));
        // Choosing the girl button stores gender 2 on the server and comes back locally as
        // LoginGender.WuMan.
        assertEquals(2, saved.get("gender").getAsInt());
        assertEquals("Anna", saved.get("nickname").getAsString());
        UserInfo me = UserManager.getInstance(app).getUserInfo();
        assertEquals(PerfectInfoStatus.HaveSelectSex, me.getPerfectInfoStatus());
        assertEquals(LoginGender.WuMan, me.getLoginGender());
        assertTrue(AppContext.getInstance().isFlagB());
        assertEquals("com.cymenia.MainActivity", nextStartedClass());
    }

    /** J027: an entered server address is saved for the next start and shown as current. */
    @Test
    public void savesTheServerAddress() {
        // The entered address goes into the same ServerOverrideStore preference that setup fills
        // with the server's baseUrl. Setup writes it again before every test, so this change does
        // not carry over.
        UrlSettingActivity activity = show(UrlSettingActivity.class);
        ((EditText) activity.findViewById(R.id.et_url)).setText("http://127.0.0.1:9/");
        activity.findViewById(R.id.btn_save_url).performClick();

        assertEquals("http://127.0.0.1:9/", ServerOverrideStore.getNewApiServer(app));
        assertTrue(((TextView) activity.findViewById(R.id.tv_current_url)).getText().toString().contains("127.0.0.1:9"));
        assertEquals(app.getString(R.string.login_change_url_need_reboot_app), ShadowToast.getTextOfLatestToast());
    }

    /** J029: the background video view fills the space it is given, whatever the video's size. */
    @Test
    public void videoViewFillsTheScreen() {
        CustomVideoView view = new CustomVideoView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Both specs are EXACTLY and no video is set, so this only checks that the given size is
        // kept as it is.
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(1920, view.getMeasuredHeight());
    }

    /**
     * J030: the last login type is remembered; the privacy consent goes to the same hidden preference
     * slot, so storing it replaces the type (read back as 0), and storing a type drops the consent.
     */
    @Test
    public void remembersLoginTypeAndConsent() {
        LoginPrefs.setLastLoginType(app, 3);
        assertEquals(3, LoginPrefs.getLastLoginType(app));
        // Preferences start empty in each test, so consent reads false until it is stored.
        assertFalse(LoginPrefs.isPrivacyAgreed(app));

        LoginPrefs.markPrivacyAgreed(app);
        assertTrue(LoginPrefs.isPrivacyAgreed(app));
        assertEquals(0, LoginPrefs.getLastLoginType(app));

        LoginPrefs.setLastLoginType(app, 2);
        // The two values replace each other, so whichever was written last decides what both
        // getters return.
        assertFalse(LoginPrefs.isPrivacyAgreed(app));
    }
}
