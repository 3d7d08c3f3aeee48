package com.cymenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.main.business.home.HomeFragment;
import com.cymenia.main.popup.sayhello.CloseTipDialog;
import com.cymenia.module.main.index.tab.MainTab;
import com.cyledex.router.route.RouteBuilder;
import com.lanvalia.makefriend.business.home.MakeFriendIndexFragment;
import com.lorvelia.discovermodule.discover.DiscoverFragment;
import com.mmff.ffmm.R;
import com.prilefen.player.player.SuperPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J004 main screen (tabs from the server, login check, back twice), J005 deep link, J013 floating live preview,
 * J014 live-anchor ticker, J016 recharge nudge, J017 home tab host.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ShellTestBase {

    @Test
    public void theMainScreenLoadsItsTabsFromTheServerAndShowsHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        MainActivity activity = controller.get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_init).getVisibility());
    }

    /** The launch screen's permission granted, closing the main screen stops a location that had no manager (hidden name). */
    @Test
    public void theMainScreenClosesWithTheLocationPermissionGranted() {
        shadowOf(app).grantPermissions("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.destroy().get().isDestroyed());
    }

    @Test
    public void aSecondBackPressWithin600msClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALoginTheMainScreenRoutesAwayAndCloses() {
        com.zalvotix.usermanager.UserManager.getInstance(app).clearUserInfo();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void liveAnchorsAreShownOneAfterAnotherAndATapOpensTheLiveRoom() {
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3000);
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        com.raldalio.messagecenter.event.MyLivingInfo info = new com.google.gson.Gson().fromJson(
                "{\"msg\":\"is live\",\"anchor\":[{\"nickname\":\"Lily\",\"record_id\":7},{\"nickname\":\"Mia\",\"record_id\":8}]}",
                com.raldalio.messagecenter.event.MyLivingInfo.class);

        org.greenrobot.eventbus.EventBus.getDefault().post(info);

        android.widget.TextView name = activity.findViewById(R.id.ll_tips).findViewById(R.id.tv_name);
        assertEquals("Mia", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tips).getVisibility());
        activity.findViewById(R.id.ll_tips).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void usersWhoHaveNotRechargedGetTheRechargePageAfterThePollingRuns() {
        appContext.setFlagB(true);
        // no say-hello or recommendation popups ahead of it in the queue
        for (com.google.gson.JsonObject user : server.store().table("users")) {
            user.addProperty("user_roles", 1);
        }
        server.store().table("focus_list").clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idleFor(3000);
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        idleFor(301_000);
        // queued behind the launch popups: it opens when the main screen is back in front
        controller.pause().resume();

        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** J005: a scheme URL handed to the main screen goes to the router (as the web route's URL: the prefixes are hidden names). */
    @Test
    public void aDeepLinkGivenToTheMainScreenIsRouted() {
        String url = "mmffapp://com.mmff.ffmm/pay/recharge";
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_SCHEME_URL, url);
        Robolectric.buildActivity(MainActivity.class, intent).create();

        RouteBuilder first = routed.get(0);
        assertTrue(holds(first.getExtras(), url));
    }

    private static boolean holds(android.os.Bundle extras, Object value) {
        for (String key : extras.keySet()) {
            if (value.equals(extras.get(key))) {
                return true;
            }
        }
        return false;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** J013: the location report answers a room on air: the preview plays it, a tap opens it; closing explains auto-play once. */
    @Test
    public void theFloatingLivePreviewOpensTheLiveRoomAndItsCloseTipShowsOnce() {
        shadowOf(app).grantPermissions(""); // the location permission (its names are hidden)
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3000);
        View card = activity.findViewById(R.id.card_floating_bg);

        assertEquals(View.VISIBLE, card.getVisibility());
        routed.clear();
        tap(activity.findViewById(R.id.rl_live_view));
        assertEquals("mmffapp://com.mmff.ffmm/av_chat/live_room", routed.get(0).getPath());
        assertEquals("501", routed.get(0).getExtras().getString("record_id"));
        // the room opens from the main screen, in its task
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(View.INVISIBLE, card.getVisibility());

        activity.showMessageDialog(server.baseUrl() + "/stream/lily.flv", "501");
        activity.findViewById(R.id.iv_close).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof CloseTipDialog && tip.isShowing());
        tip.dismiss();
        activity.showMessageDialog(server.baseUrl() + "/stream/lily.flv", "501");
        activity.findViewById(R.id.iv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J013: the preview pauses while the main screen is away and plays again on its return. */
    @Test
    public void theFloatingPreviewPlaysAgainWhenTheMainScreenReturns() {
        shadowOf(app).grantPermissions("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        SuperPlayerView player = (SuperPlayerView) ((ViewGroup) controller.get().findViewById(R.id.rl_live_view)).getChildAt(0);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());

        controller.pause();
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        controller.resume();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
    }

    /** J017: the home tab holds the server's sub-tabs that are in the build, opens the selected one, switches, searches. */
    @Test
    public void theHomeTabHostsTheSubTabsOfTheServerConfig() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3000);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(MainTab.Home.getType());
        ViewPager pager = home.getView().findViewById(R.id.view_pager);

        // make_friend, private, discover: the private page's route is a hidden name, so it is left out
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof MakeFriendIndexFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof DiscoverFragment);
        assertEquals(0, pager.getCurrentItem());
        home.updateSubTab("discover");
        assertEquals(1, pager.getCurrentItem());

        routed.clear();
        home.getView().findViewById(R.id.iv_search).performClick();
        assertTrue(holds(routed.get(0).getExtras(), 2));
    }

    /** J004 with J133: the init answer the main screen loaded is the app's init data, whose flags open the welfare tabs. */
    @Test
    public void theInitAnswerOpensTheWelfareTabs() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        ViewPager tabs = Robolectric.buildActivity(com.cydalin.pay.welfare.WelfareActivity.class).setup().get().findViewById(R.id.view_pager);
        // sign-in, first recharge (user 10005 never recharged), level welfare
        assertEquals(3, tabs.getAdapter().getCount());
    }
}
