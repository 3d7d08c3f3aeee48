package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatia.loginmodule.LoginTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldania.network.ServiceManager;
import com.google.gson.JsonObject;
import com.prilefen.player.player.SuperPlayerView;
import com.seltera.userinfo.business.black.view.IdBlacklistActivity;
import com.seltera.userinfo.business.child.checkfriend.AttentionListActivity;
import com.seltera.userinfo.business.child.checkfriend.CheckFriendActivity;
import com.seltera.userinfo.business.child.friend.MyTrickListActivity;
import com.seltera.userinfo.business.mypacket.MyPacketActivity;
import com.seltera.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.seltera.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.seltera.userinfo.business.youngpeople.view.YoungPeopleVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

/** The user module's lists (fans, blacklist, chat scripts) and the wallet, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest extends LoginTestBase {

    private static final int ME = 10001;

    /** Opens the teen-mode password screen the app started last and types the password there. */
    private YoungPeoplePasswordActivity typePassword(String password) {
        YoungPeoplePasswordActivity screen = Robolectric.buildActivity(YoungPeoplePasswordActivity.class, nextStarted()).setup().get();
        ((TextView) screen.findViewById(R.id.password_input)).setText(password);
        idle();
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static int data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private void row(String table, int uid, int toUid) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("to_uid", toUid);
        server.store().insert(table, r);
    }

    // J085: my fans (type 2) list the users who follow me; visitors (type 3) those who visited me
    @Test
    public void fansAndVisitorsLists() {
        loggedIn(ME);
        row("follows", 10005, ME);
        row("visits", 10002, ME);
        row("visits", 10003, ME);
        Intent fans = new Intent(app, CheckFriendActivity.class).putExtra("", 2);
        CheckFriendActivity fansScreen = Robolectric.buildActivity(CheckFriendActivity.class, fans).setup().get();
        RecyclerView list = fansScreen.findViewById(R.id.friend_fans_recycle_list);
        assertEquals(1, data(list));
        assertEquals("Tom", ((TextView) row(list, 0).findViewById(R.id.tv_user_nickname)).getText().toString());

        Intent visitors = new Intent(app, CheckFriendActivity.class).putExtra("", 3);
        CheckFriendActivity visitScreen = Robolectric.buildActivity(CheckFriendActivity.class, visitors).setup().get();
        assertEquals(2, data(visitScreen.findViewById(R.id.friend_fans_recycle_list)));
    }

    /** Scrolls to the load-more row at the end of the list and lets the next page come. */
    private static void toEnd(RecyclerView list) {
        row(list, 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list, 0);
        idle();
    }

    /** 45 users, each following me and followed by me. */
    private void followEachOther() {
        for (int id = 20001; id <= 20045; id++) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("nickname", "user" + id);
            server.store().insert("users", u);
            row("follows", ME, id);
            row("follows", id, ME);
        }
    }

    // J084, J085: my follows and my fans load page after page (20 a page) to the last
    @Test
    public void followsAndFansLoadEveryPage() {
        loggedIn(ME);
        followEachOther();
        RecyclerView follows = show(AttentionListActivity.class).findViewById(R.id.rcv_items);
        Intent intent = new Intent(app, CheckFriendActivity.class).putExtra("", 2);
        RecyclerView fans = Robolectric.buildActivity(CheckFriendActivity.class, intent).setup().get()
                .findViewById(R.id.friend_fans_recycle_list);
        for (RecyclerView list : new RecyclerView[]{follows, fans}) {
            assertEquals(20, data(list));
            for (int i = 0; i < 4; i++) {
                toEnd(list);
            }
            assertEquals(45, data(list));
        }
    }

    // J084: a follows page that failed is asked again on retry, not skipped
    @Test
    public void followsPageRetriedAfterFailure() {
        loggedIn(ME);
        followEachOther();
        RecyclerView list = show(AttentionListActivity.class).findViewById(R.id.rcv_items);
        ServiceManager.getInstance().setSigningKey("expired");
        toEnd(list);
        ServiceManager.getInstance().setSigningKey(server.store().login(server.store().user(ME)).token);
        row(list, 20).performClick();
        for (int i = 0; i < 4; i++) {
            toEnd(list);
        }
        assertEquals(45, data(list));
    }

    // J088 (blacklist part): a blocked user is listed; "remove" takes them off the list on the server
    @Test
    public void blacklistRemove() {
        loggedIn(ME);
        row("blacks", ME, 10005);
        IdBlacklistActivity activity = show(IdBlacklistActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(1, data(list));
        row(list, 0).findViewById(R.id.tv_user_state).performClick();
        idle();
        assertTrue(server.store().where("blacks", "uid", ME).isEmpty());
        assertEquals(0, data(list));
    }

    // J105: my chat scripts are listed; delete asks first, then removes the script on the server and in the list
    @Test
    public void chatScriptDelete() {
        loggedIn(ME);
        JsonObject script = new JsonObject();
        script.addProperty("uid", ME);
        script.addProperty("title", "Hello script");
        script.addProperty("interval", "10");
        server.store().insert("chat_scripts", script);
        MyTrickListActivity activity = show(MyTrickListActivity.class);
        RecyclerView list = activity.findViewById(R.id.friend_fans_recycle_list);
        View first = row(list, 0);
        assertEquals("Hello script", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.findViewById(R.id.tv_btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_btn_delete).performClick();
        idle();
        assertTrue(server.store().where("chat_scripts", "uid", ME).isEmpty());
        assertEquals(0, data(list));
    }

    // J081 (wallet): the wallet shows my coin balance and Mili income
    @Test
    public void walletShowsBalanceAndIncome() {
        loggedIn(ME);
        server.store().user(ME).addProperty("balance", 88);
        server.store().user(ME).addProperty("income", 1200);
        MyPacketActivity activity = show(MyPacketActivity.class);
        assertEquals("88", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("1200", ((TextView) activity.findViewById(R.id.tv_income)).getText().toString());
    }

    // J086, J087: a profile page shows the user, and follow / unfollow change the follows on the server
    @Test
    public void profileFollowAndUnfollow() {
        loggedIn(10005);
        Intent intent = new Intent(app, com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity.class)
                .putExtra("", String.valueOf(ME));
        com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity profile = Robolectric.buildActivity(
                com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity.class, intent).setup().get();
        idle();
        assertEquals("Lily", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertTrue(!server.store().where("visits", "uid", 10005).isEmpty());
        View follow = profile.findViewById(R.id.btn_follow);
        follow.performClick();
        idle();
        assertEquals(1, server.store().where("follows", "uid", 10005).size());
        assertTrue(follow.isSelected());
        follow.performClick();
        idle();
        assertTrue(server.store().where("follows", "uid", 10005).isEmpty());
    }

    // J086: a profile with a say-hello text but no avatar still shows the user
    @Test
    public void profileWithoutAvatarShowsUser() {
        loggedIn(10005);
        server.store().user(ME).addProperty("say_hello_text", "Hi there");
        server.store().user(ME).addProperty("avatar", "");
        Intent intent = new Intent(app, com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity.class)
                .putExtra("", String.valueOf(ME));
        com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity profile = Robolectric.buildActivity(
                com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity.class, intent).setup().get();
        idle();
        assertEquals("Lily", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // J102: pretty numbers: the free ones are offered; taking one is a purchase, answered with the recharge prompt
    @Test
    public void prettyNumberNeedsRecharge() {
        loggedIn(ME);
        com.seltera.userinfo.business.goodmobile.GoodMobileActivity activity =
                show(com.seltera.userinfo.business.goodmobile.GoodMobileActivity.class);
        RecyclerView list = activity.findViewById(R.id.rl_mobile_list);
        assertEquals(9, data(list));
        View first = row(list, 0);
        String before = server.store().user(ME).get("fid").getAsString();
        first.findViewById(R.id.tv_mobile_no).performClick();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(showsText(prompt.getWindow().getDecorView(), "please recharge"));
        assertEquals(before, server.store().user(ME).get("fid").getAsString());
    }

    // J095: the edit-profile page shows my data from the server
    @Test
    public void editProfileShowsMyData() {
        loggedIn(ME);
        com.seltera.userinfo.business.child.editmydata.EditMyDataActivity activity =
                show(com.seltera.userinfo.business.child.editmydata.EditMyDataActivity.class);
        idle();
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.edit_name)).getText().toString());
    }

    // J116: with a password set, teen mode asks for it (type 3); the right one enters the teen video list
    @Test
    public void teenModeEnteredWithPassword() {
        loggedIn(ME);
        server.store().user(ME).addProperty("teen_password", "1234");
        show(OpenYoungPeopleActivity.class).findViewById(R.id.goto_youngpeople_password).performClick();
        idle();
        typePassword("1234");
        assertEquals(YoungPeopleVideoListActivity.class.getName(), nextStartedClass());
    }

    // J117: the teen video list's back button asks for the password (type 4); the right one closes that screen
    @Test
    public void teenVideoListAsksPasswordToLeave() {
        loggedIn(ME);
        server.store().user(ME).addProperty("teen_password", "1234");
        RxJavaPlugins.setComputationSchedulerHandler(null); // the list's 40-minute timer runs on its own thread
        show(YoungPeopleVideoListActivity.class).findViewById(R.id.back_btn).performClick();
        assertTrue(typePassword("1234").isFinishing());
    }

    // J116: a teen video is paused while the list is in the background and plays on when it returns; after the back button it plays again
    @Test
    public void teenVideoPausedInBackground() {
        loggedIn(ME);
        RxJavaPlugins.setComputationSchedulerHandler(null); // the list's 40-minute timer runs on its own thread
        ActivityController<YoungPeopleVideoListActivity> screen = Robolectric.buildActivity(YoungPeopleVideoListActivity.class).setup();
        View first = row((RecyclerView) screen.get().findViewById(R.id.rv_user_list), 0);
        first.findViewById(R.id.start_btn).performClick();
        SuperPlayerView player = (SuperPlayerView) ((ViewGroup) first.findViewById(R.id.video_bg)).getChildAt(0);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
        screen.pause();
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        screen.resume();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
        screen.get().findViewById(R.id.back_btn).performClick();
        first.findViewById(R.id.start_btn).performClick();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
        screen.pause().stop().destroy();
    }

    // J118: changing the teen password needs the old one; the new one is stored
    @Test
    public void teenPasswordChange() {
        loggedIn(ME);
        server.store().user(ME).addProperty("teen_password", "1234");
        com.seltera.userinfo.business.youngpeople.view.YoungPeopleUpdatePasswordActivity activity =
                show(com.seltera.userinfo.business.youngpeople.view.YoungPeopleUpdatePasswordActivity.class);
        ((TextView) activity.findViewById(R.id.old_password)).setText("9999");
        ((TextView) activity.findViewById(R.id.new_password)).setText("4321");
        ((TextView) activity.findViewById(R.id.check_new_password)).setText("4321");
        activity.findViewById(R.id.bt_update_submit).performClick();
        idle();
        assertEquals("1234", server.store().user(ME).get("teen_password").getAsString());
        ((TextView) activity.findViewById(R.id.old_password)).setText("1234");
        activity.findViewById(R.id.bt_update_submit).performClick();
        idle();
        assertEquals("4321", server.store().user(ME).get("teen_password").getAsString());
        assertTrue(activity.isFinishing());
    }
}
