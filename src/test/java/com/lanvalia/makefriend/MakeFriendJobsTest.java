/*
 * Drives the make-friend module's screens under Robolectric against the store inherited from
 * ShellTestBase. It covers the tab page, the recommend, new, following and appended lists, quick
 * match, search, and the Love touch view. Route requests are captured by a listener added to the
 * Router singleton after Router.init, and tests read the last captured RouteBuilder's path and
 * extras. Main-screen dialog requests are counted through an EventBus subscriber. idle() and
 * idleFor() advance the main looper so queued and delayed work runs.
 */
package com.lanvalia.makefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyledex.router.RouteListener;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.cymenia.ConfigStrings;
import com.cymenia.ShellTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvalia.makefriend.bean.GetSearchDataRespBean;
import com.lanvalia.makefriend.business.home.MakeFriendIndexFragment;
import com.lanvalia.makefriend.business.home.child.HomeChildItem;
import com.lanvalia.makefriend.business.home.child.append.AppendFragment;
import com.lanvalia.makefriend.business.home.child.focus.FocusFragment;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;
import com.lanvalia.makefriend.business.quickmatch.QuickMatchActivity;
import com.lanvalia.makefriend.business.search.SearchActivity;
import com.lanvalia.makefriend.widget.Love;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.event.ShowMainNextDialogEvent;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendJobsTest extends ShellTestBase {

    private FragmentActivity host;
    /**
     * Filled by the listener's onRouteUnregistered callback. Tests treat each new entry as one
     * route opened and read the last one for its extras.
     */
    private final List<RouteBuilder> routes = new ArrayList<>();
    private final List<ShowMainNextDialogEvent> dialogEvents = new ArrayList<>();

    @Before
    public void setUpMakeFriend() {
        appContext.setDebugMode(true);
        Router.init(app);
        // The registered callback is left empty; only onRouteUnregistered records builders.
        Router.getInstance().addRouteListener(new RouteListener() {
            @Override
            public void onRouteRegistered(RouteBuilder routeBuilder) {
            }

            @Override
            public void onRouteUnregistered(RouteBuilder routeBuilder) {
                routes.add(routeBuilder);
            }
        });
        // Host for all fragment tests. Built after the router setup, so routes opened from its
        // fragments reach the listener.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Subscribe
    public void onShowNextDialog(ShowMainNextDialogEvent event) {
        dialogEvents.add(event);
    }

    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out; 1080 by 4000 pixels
     * leaves room for the rows touched here.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Throws NullPointerException if the position has no holder after layout or the row lacks the
     * id.
     */
    private static View child(RecyclerView list, int position, int id) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Item type 0 is a user row, and every other type is reported as "banner". This lets one list
     * comparison check both user order and where non-user rows fall.
     */
    private static List<String> names(List<? extends RecommendUserItem> items) {
        List<String> names = new ArrayList<>();
        for (RecommendUserItem item : items) {
            names.add(item.getItemType() == 0 ? item.getIUserName() : "banner");
        }
        return names;
    }

    /** J140: the make-friends page builds its sub-tabs from the server's tab config (built-in + appended). */
    @Test
    public void j140_makeFriendTabs() {
        JsonObject config = server.store().config("init").getAsJsonObject().getAsJsonObject("app_tabs")
                .getAsJsonArray("tab_list").get(0).getAsJsonObject().getAsJsonArray("tab_list").get(0).getAsJsonObject();
        assertEquals("make_friend", config.get("type").getAsString());
        // deepCopy keeps the appended tab out of the store's own config object. The appended entry
        // becomes the fourth page after the three built-in ones.
        config = config.deepCopy();
        config.add("tab_list_append", new Gson().toJsonTree(new Object[]{
                new Gson().fromJson("{\"id\":\"1\",\"title\":\"Online now\",\"show_style\":1}", JsonObject.class)}));
        AppTabItemBean item = new Gson().fromJson(config, AppTabItemBean.class);

        EventBus.getDefault().register(this);
        try {
            MakeFriendIndexFragment page = MakeFriendIndexFragment.loadTabs(item);
            show(page);
            ViewPager pager = page.getView().findViewById(R.id.view_pager);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals("Recommend", pager.getAdapter().getPageTitle(0).toString());
            assertEquals("New", pager.getAdapter().getPageTitle(1).toString());
            assertEquals("Following", pager.getAdapter().getPageTitle(2).toString());
            assertEquals("Online now", pager.getAdapter().getPageTitle(3).toString());
            assertEquals(0, pager.getCurrentItem());
            // the new-users tab lists everyone else, newest first
            Fragment newUsers = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
            RecyclerView list = newUsers.getView().findViewById(R.id.rv_user_list);
            List<HomeChildItem> users = ((BaseQuickAdapter<HomeChildItem, ?>) list.getAdapter()).getData();
            // Every other user is listed, four in total, with the newest first.
            assertEquals(4, users.size());
            assertEquals("Ava", users.get(0).getIUserName());
            // a logged-in user sees no floating window
            assertEquals(View.GONE, page.getView().findViewById(R.id.iv_floating_window).getVisibility());
            // the bottom switch opens its (hidden) route
            int routed = routes.size();
            // The routes size captured before the click makes this check that the bottom switch
            // opens exactly one route.
            page.getView().findViewById(R.id.iv_bottom_switch).performClick();
            assertEquals(routed + 1, routes.size());

            // shown to the user: asks the main screen for its next dialog, once
            page.setUserVisibleHint(true);
            // Two visible hints must still give a single dialog request.
            page.setUserVisibleHint(true);
            assertEquals(1, dialogEvents.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** J141: recommended goddesses (online first) with the banner row; tap → profile route; Mizu price → discount. */
    @Test
    public void j141_recommendFeed() {
        RecommendFragment fragment = new RecommendFragment();
        show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_user_list);
        BaseQuickAdapter<RecommendUserItem, ?> adapter = (BaseQuickAdapter<RecommendUserItem, ?>) list.getAdapter();
        // Online users come first and the banner row comes last. The first user's video price is
        // expected as "50" and the other price as "40".
        assertEquals(java.util.Arrays.asList("Lily", "Mia", "Ava", "Zoe", "banner"), names(adapter.getData()));
        assertEquals("50", adapter.getData().get(0).getIVideoPrice());
        assertEquals("40", adapter.getData().get(0).getRicePrice());

        child(list, 0, R.id.rl_content).performClick();
        // The route extras are keyed by a ConfigStrings entry, and the first row's user id is
        // expected under that key.
        assertEquals("10001", routes.get(routes.size() - 1).getExtras().get(ConfigStrings.getString("")));

        child(list, 1, R.id.rl_mizu_price_dialog).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** J141 banner: a banner to an anchor asks the server whether she is live and opens her live room. */
    @Test
    public void bannerToALiveAnchorOpensHerLiveRoom() {
        RecommendFragment fragment = new RecommendFragment();
        show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_user_list);
        // The banner is the fifth row, after the four users. Its ViewPager is found by scanning
        // children, and the last match wins.
        ViewGroup banner = (ViewGroup) child(list, 4, R.id.banner_advertisement);
        ViewPager pages = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pages = (ViewPager) banner.getChildAt(i);
            }
        }
        assertEquals(2, pages.getAdapter().getCount());
        // Page index 1 must already have a view for getChildAt(1) to work. The click asks the
        // server about the anchor and must open the live-room route with record_id "502".
        pages.getChildAt(1).performClick();
        idle();
        RouteBuilder route = routes.get(routes.size() - 1);
        assertEquals("mmffapp://com.mmff.ffmm/av_chat/live_room", route.getPath());
        assertEquals("502", route.getExtras().get("record_id"));
    }

    /** J142: an appended server list pages over its users; an unknown list shows the failed state. */
    @Test
    public void j142_appendList() {
        // List id "1" exists and gives three users. Id "99" gives no data and leaves loading_init
        // VISIBLE as the failed state.
        AppendFragment fragment = AppendFragment.newInstance(1, "1");
        show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_user_list);
        BaseQuickAdapter<RecommendUserItem, ?> adapter = (BaseQuickAdapter<RecommendUserItem, ?>) list.getAdapter();
        assertEquals(java.util.Arrays.asList("Lily", "Mia", "Ava"), names(adapter.getData()));

        child(list, 2, R.id.rl_content).performClick();
        // The third row's user 10004 is expected under the route's ConfigStrings key.
        assertEquals("10004", routes.get(routes.size() - 1).getExtras().get(ConfigStrings.getString("")));

        AppendFragment missing = AppendFragment.newInstance(1, "99");
        show(missing);
        RecyclerView empty = missing.getView().findViewById(R.id.rv_user_list);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) empty.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, missing.getView().findViewById(R.id.loading_init).getVisibility());
    }

    /** J143: following feed: nobody followed → anchors to follow (change batch); followed → their dynamics; like. */
    @Test
    public void j143_followFeed() {
        FocusFragment fragment = new FocusFragment();
        show(fragment);
        RecyclerView feedList = fragment.getView().findViewById(R.id.rv_user_list);
        // With no follows the feed shows a header holding a batch of four recommended anchors.
        RecyclerView recommend = ((BaseQuickAdapter<?, ?>) feedList.getAdapter()).getHeaderLayout().findViewById(R.id.rcv_recommend);
        List<?> batch = ((BaseQuickAdapter<?, ?>) recommend.getAdapter()).getData();
        assertEquals(4, batch.size());

        // someone followed: the feed lists their dynamics, and a like reaches the server
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", USER);
        follow.addProperty("to_uid", 10001);
        follow.addProperty("create_time", "2026-12-16 09:00:00");
        server.store().insert("follows", follow);
        // A new fragment is needed because the first one loaded its feed before the follow row
        // existed. The new one is added to the same container on top of the first.
        FocusFragment followed = new FocusFragment();
        show(followed);
        RecyclerView feed = followed.getView().findViewById(R.id.rv_user_list);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size());
        int headers = ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getHeaderLayoutCount();
        // follow_bt in a dynamic row toggles a like: one tap stores a dynamic_praises row, a
        // second tap removes it.
        child(feed, headers, R.id.follow_bt).performClick();
        idle();
        assertEquals(1, server.store().where("dynamic_praises", "uid", USER).size());
        // a second tap takes the like back
        child(feed, headers, R.id.follow_bt).performClick();
        idle();
        assertEquals(0, server.store().where("dynamic_praises", "uid", USER).size());

        // "follow all" on the recommended batch follows each of its anchors at once
        ((BaseQuickAdapter<?, ?>) feedList.getAdapter()).getHeaderLayout().findViewById(R.id.iv_follow).performClick();
        idle();
        // At least batch.size(), not exactly, because the follow added earlier may or may not be
        // one of the batch's anchors.
        assertTrue(server.store().where("follows", "uid", USER).size() >= batch.size());
    }

    /** J143: the server's focus tab is made with the other tabs; it shows the followed user's dynamic. */
    @Test
    public void j143_focusTabFromTheServer() {
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", USER);
        follow.addProperty("to_uid", 10001);
        follow.addProperty("create_time", "2026-12-16 09:00:00");
        // The follow is stored before the page is built, so the focus tab's first load already
        // includes that user's dynamic.
        server.store().insert("follows", follow);
        JsonObject config = server.store().config("init").getAsJsonObject().getAsJsonObject("app_tabs")
                .getAsJsonArray("tab_list").get(0).getAsJsonObject().getAsJsonArray("tab_list").get(0).getAsJsonObject();

        MakeFriendIndexFragment page = MakeFriendIndexFragment.loadTabs(new Gson().fromJson(config, AppTabItemBean.class));
        show(page);
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        assertEquals("Following", pager.getAdapter().getPageTitle(2).toString());
        // ViewPager by default creates only one page on each side of the current one, so page 2 is
        // moved to and the looper run before its view is read.
        pager.setCurrentItem(2);
        idle();

        Fragment focus = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(focus instanceof FocusFragment);
        RecyclerView feed = focus.getView().findViewById(R.id.rv_user_list);
        List<GetUserDynamicDataRespBean.UserDynamicData> dynamics =
                ((BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, ?>) feed.getAdapter()).getData();
        assertEquals(1, dynamics.size());
        assertEquals("Lily", dynamics.get(0).getNickname());
    }

    /** J144: quick match: matching animation, then the matched goddess's card; again → the next goddess. */
    @Test
    public void j144_quickMatch() {
        QuickMatchActivity activity = Robolectric.buildActivity(QuickMatchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_matching_tag).getVisibility());
        // After 2000 ms of looper time the matched name is shown, and the info block becomes
        // visible 1500 ms later.
        idleFor(2000);
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.tv_godness_nickname)).getText().toString());
        idleFor(1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_godness_info).getVisibility());

        activity.findViewById(R.id.bt_send_message).performClick();
        // The route extra is the matched user's id with an "im" prefix.
        assertEquals("im10001", routes.get(routes.size() - 1).getExtras().get(ConfigStrings.getString("")));

        activity.findViewById(R.id.im_btn_again).performClick();
        idleFor(2000);
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.tv_godness_nickname)).getText().toString());
        // Each match attempt, including the one started by "again", stores one matches row for
        // USER.
        assertEquals(2, server.store().where("matches", "uid", USER).size());
    }

    /** J145: search: footprints (cleared through the server), search by name → results → profile; history kept. */
    @Test
    public void j145_search() {
        JsonObject visit = new JsonObject();
        visit.addProperty("uid", USER);
        visit.addProperty("to_uid", 10003);
        visit.addProperty("create_time", "2026-12-16 09:00:00");
        server.store().insert("visits", visit);

        // The ConfigStrings-keyed extra selects search mode 2, which shows the footprints and
        // recommendation sections.
        Intent intent = new Intent(app, SearchActivity.class).putExtra(ConfigStrings.getString(""), 2);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_order).getVisibility());

        EditText input = activity.findViewById(R.id.et_search);
        input.setText("mi");
        // onEditorAction with IME_ACTION_SEARCH runs the search the same way the keyboard's search
        // key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView users = activity.findViewById(R.id.rv_user_list);
        List<GetSearchDataRespBean.SearchData> found = (List<GetSearchDataRespBean.SearchData>) ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData();
        assertEquals(1, found.size());
        assertEquals("Mia", found.get(0).getNickname());

        // clear the footprints: confirm in the dialog, the server forgets them and the section hides
        activity.findViewById(R.id.iv_btn_delete_history).performClick();
        idle();
        // The footprints are cleared only after tv_ok in the confirmation dialog. The store then
        // has no visits for USER and the section hides.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(0, server.store().where("visits", "uid", USER).size());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());

        // History is read only after pause, stop and destroy, so it may be saved at any point up
        // to destroy.
        controller.pause().stop().destroy();
        assertTrue(activity.getHistoryPrefs().getString(ConfigStrings.getString(""), "").contains("mi"));
    }

    /** J145: a search that finds nothing after one that found someone shows the empty list (it crashed the layout). */
    @Test
    public void searchWithNoHitAfterAHitShowsAnEmptyList() {
        Intent intent = new Intent(app, SearchActivity.class).putExtra(ConfigStrings.getString(""), 2);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_search);
        RecyclerView users = activity.findViewById(R.id.rv_user_list);
        input.setText("mi");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // Laying the list out after each search makes RecyclerView bind or clear real rows, which
        // is what this test exercises when a hit is followed by no hit.
        layOut(users);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData().size());

        input.setText("nobody");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        layOut(users);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) users.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_init).getVisibility());
    }

    /** The tab the server's config selects opens first; an appended list keeps its own title. */
    @Test
    public void selectedTabFollowsTheConfig() {
        // select "new" points at the second tab, and the "unknown" type has no page. This leaves
        // two pages with index 1 selected.
        AppTabItemBean item = new Gson().fromJson("{\"type\":\"make_friend\",\"select\":\"new\","
                + "\"tab_list\":[{\"type\":\"recommend\"},{\"type\":\"new\"},{\"type\":\"unknown\"}]}", AppTabItemBean.class);
        MakeFriendIndexFragment page = MakeFriendIndexFragment.loadTabs(item);
        show(page);
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        // a tab type this version does not know is left out
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Quick match with no goddess free: the server's message is shown and no card appears. */
    @Test
    public void quickMatchWithNobodyFreeShowsTheServerMessage() {
        // Every user with user_roles 3 is set offline before the screen starts, so the match
        // request finds nobody.
        for (JsonObject u : server.store().where("users", "user_roles", 3)) {
            u.addProperty("online_status", 0);
        }
        QuickMatchActivity activity = Robolectric.buildActivity(QuickMatchActivity.class).setup().get();
        idleFor(2000);
        // The exact toast text is expected. The match card stays GONE and no matches row is
        // stored.
        assertEquals("No goddess is free right now, try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_match_info_bg).getVisibility());
        assertEquals(0, server.store().where("matches", "uid", USER).size());
    }

    /** Search mode 1 searches only the users one follows (the follow list), without history or recommendations. */
    @Test
    public void followModeSearchesOnlyFollowedUsers() {
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", USER);
        follow.addProperty("to_uid", 10004);
        follow.addProperty("create_time", "2026-12-16 09:00:00");
        server.store().insert("follows", follow);

        // Mode 1 hides ll_content, which holds history and recommendations, and searches followed
        // users only.
        Intent intent = new Intent(app, SearchActivity.class).putExtra(ConfigStrings.getString(""), 1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
        EditText input = activity.findViewById(R.id.et_search);
        input.setText("a");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        List<?> found = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv_user_list)).getAdapter()).getData();
        // Mia's name has an "a" too, but only Ava is followed
        assertEquals(1, found.size());
        assertEquals("Ava", ((GetSearchDataRespBean.SearchData) found.get(0)).getNickname());
    }

    /** J146: a double tap on the Love view floats a heart and reports the double click. */
    @Test
    public void j146_doubleTapHeart() {
        // The first tap alone adds no child. The second tap adds one child, the heart, at once,
        // while the double-click callback is checked after 500 ms of looper time.
        Love love = new Love(host);
        final int[] doubleClicks = {0};
        love.setOnDoubleClickListener(new Love.DoubleClickCallback() {
            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleClick() {
                doubleClicks[0]++;
            }
        });
        tap(love);
        assertEquals(0, love.getChildCount());
        tap(love);
        assertEquals(1, love.getChildCount());
        idleFor(500);
        assertEquals(1, doubleClicks[0]);
    }

    /** A press dragged far before the lift is no click of a one-click Love view; a plain tap still is. */
    @Test
    public void aDragOnTheOneClickLoveViewIsNoClick() {
        Love love = new Love(host);
        final int[] clicks = {0};
        love.setOnOneClickListener(() -> clicks[0]++);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. The 500 px move in x between down and up is what
        // must stop the one-click listener from firing.
        love.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0));
        love.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 700, 400, 0));
        love.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 700, 400, 0));
        idleFor(500);
        assertEquals(0, clicks[0]);
        // A plain tap after the drag still counts, and it is reported only after the looper
        // advances.
        tap(love);
        idleFor(500);
        assertEquals(1, clicks[0]);
    }

    /**
     * Down and up at the same point and time, with no move in between, as a zero-length tap at
     * (200, 400).
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 400, 0);
        view.dispatchTouchEvent(up);
    }
}
