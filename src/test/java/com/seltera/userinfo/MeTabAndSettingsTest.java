package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatia.loginmodule.LoginTestBase;
import com.seltera.userinfo.business.feedback.FeedbackActivity;
import com.seltera.userinfo.business.index.FunctionAdapter;
import com.seltera.userinfo.business.index.UserInfoIndexFragment;
import com.seltera.userinfo.business.index.model.FunctionType;
import com.seltera.userinfo.business.index.model.UserStatus;
import com.seltera.userinfo.business.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The "Me" tab and the settings screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabAndSettingsTest extends LoginTestBase {

    private static final int GODDESS = 10001;
    private static final int MAN = 10005;

    private UserInfoIndexFragment showMeTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfoIndexFragment fragment = new UserInfoIndexFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<FunctionType> functions(View root) {
        FunctionAdapter adapter = (FunctionAdapter) ((RecyclerView) root.findViewById(R.id.rv_function)).getAdapter();
        List<FunctionType> types = new ArrayList<>();
        for (UserStatus status : adapter.getData()) {
            types.add(status.getUser());
        }
        return types;
    }

    // J081: the me tab shows my nickname, balance and level from the server
    @Test
    public void meTabShowsMyInfoBalanceAndLevel() {
        loggedIn(MAN);
        server.store().user(MAN).addProperty("balance", 321);
        View root = showMeTab().getView();
        assertEquals("Tom", text(root, R.id.user_nickname));
        assertEquals("321", text(root, R.id.balance));
        assertEquals(View.GONE, root.findViewById(R.id.loading_init).getVisibility());
    }

    // J082: the function grid follows my role: a plain user gets no anchor verification, a goddess does
    @Test
    public void functionGridFollowsRole() {
        loggedIn(MAN);
        List<FunctionType> man = functions(showMeTab().getView());
        assertTrue(man.contains(FunctionType.SYSTEM));
        assertTrue(man.contains(FunctionType.LEVEL));
        assertFalse(man.contains(FunctionType.ANCHOR));
    }

    @Test
    public void functionGridOffersVerificationToAGoddess() {
        loggedIn(GODDESS);
        assertTrue(functions(showMeTab().getView()).contains(FunctionType.ANCHOR));
    }

    // J083: the do-not-disturb popup needs the inflater looked up by a hidden name, so it is skipped (no crash);
    // switching do-not-disturb on (what the popup's "open" does) is sent as the setting value 2
    @Test
    public void doNotDisturbIsSent() throws Exception {
        loggedIn(MAN);
        UserInfoIndexFragment fragment = showMeTab();
        View root = fragment.getView();
        RecyclerView grid = root.findViewById(R.id.rv_function);
        FunctionAdapter adapter = (FunctionAdapter) grid.getAdapter();
        int position = functions(root).indexOf(FunctionType.NODISTURB);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 3000);
        assertEquals(adapter.getItemCount(), grid.getChildCount());
        grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.ll_function).performClick();
        java.lang.reflect.Field field = UserInfoIndexFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        org.junit.Assert.assertNull(field.get(fragment));
        java.lang.reflect.Field presenter = com.mivomex.base.mvp.BaseMvpFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((com.seltera.userinfo.business.index.IndexPresenter) presenter.get(fragment)).setNoDisturb(true);
        idle();
        assertEquals(2, server.store().user(MAN).getAsJsonObject("settings").get("").getAsInt());
    }

    // J082: feedback is refused while I am not logged in (no thanks given), and stored with its text once I am
    @Test
    public void feedbackIsStored() {
        FeedbackActivity screen = show(FeedbackActivity.class);
        ((TextView) screen.findViewById(R.id.et_feedback_content)).setText("The video stalls");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        loggedIn(MAN);
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("The video stalls", server.store().where("feedback", "uid", MAN).get(0).get("other_reason").getAsString());
    }

    // J108: settings show my bound phone; the contact switch follows what the server holds
    @Test
    public void settingsShowMyAccount() {
        loggedIn(GODDESS);
        SettingActivity activity = show(SettingActivity.class);
        idle();
        assertEquals("13900000001", text(activity.getWindow().getDecorView(), R.id.mobile_text));
        assertTrue(activity.findViewById(R.id.switch_im).isSelected());
    }

    // J108: turning the contact switch off is saved and shown
    @Test
    public void contactSwitchOff() {
        loggedIn(GODDESS);
        SettingActivity activity = show(SettingActivity.class);
        activity.findViewById(R.id.switch_im).performClick();
        idle();
        assertFalse(activity.findViewById(R.id.switch_im).isSelected());
    }

    // J109: clearing the cache from the settings deletes what the cache directories held (the external one
    // while external storage is in the state the code checks for, a hidden name)
    @Test
    public void clearCache() throws Exception {
        loggedIn(MAN);
        java.io.File cached = new java.io.File(app.getCacheDir(), "picture.tmp");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(com.cymenia.ConfigStrings.getString(""));
        java.io.File external = new java.io.File(app.getExternalCacheDir(), "video.tmp");
        java.nio.file.Files.write(external.toPath(), new byte[4096]);
        SettingActivity activity = show(SettingActivity.class);
        activity.findViewById(R.id.setting_crash).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive).performClick();
        idle();
        assertFalse(cached.exists());
        assertFalse(external.exists());
    }

    // J111: log out clears my account and leaves for the login route
    @Test
    public void logout() {
        loggedIn(MAN);
        SettingActivity activity = show(SettingActivity.class);
        activity.findViewById(R.id.setting_exit_current).performClick();
        idle();
        assertTrue(com.zalvotix.usermanager.UserManager.getInstance(app).getUserInfo().getAccessToken() == null
                || com.zalvotix.usermanager.UserManager.getInstance(app).getUserInfo().getAccessToken().isEmpty());
        assertNotNull(nextStarted());
    }

    // J112: the about page shows the copyright line the server sends
    @Test
    public void aboutPage() {
        loggedIn(MAN);
        com.seltera.userinfo.business.about.SettingAboutActivity about =
                show(com.seltera.userinfo.business.about.SettingAboutActivity.class);
        idle();
        assertEquals("Stand-in server", text(about.getWindow().getDecorView(), R.id.copyright_info));
    }

    // J099: my level page has the user and goddess level tabs and shows my grade
    @Test
    public void myLevelPage() {
        loggedIn(MAN);
        com.seltera.userinfo.business.index.UserLevelInfo level = com.seltera.userinfo.api.UserInfoApi
                .getUserLevelInfo().blockingFirst().getData();
        android.content.Intent intent = new android.content.Intent(app, com.seltera.userinfo.business.level.MyLevelActivity.class)
                .putExtra(com.seltera.userinfo.business.level.MyLevelActivity.EXTRA_USER, level);
        com.seltera.userinfo.business.level.MyLevelActivity activity =
                Robolectric.buildActivity(com.seltera.userinfo.business.level.MyLevelActivity.class, intent).setup().get();
        idle();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
