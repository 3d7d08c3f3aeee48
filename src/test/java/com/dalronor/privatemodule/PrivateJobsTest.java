/*
 * Drives the private module's screens under Robolectric and checks what each one shows and sends.
 * Each test builds a fragment or activity, runs queued main-looper work through idle(), and then
 * checks adapter data, view visibility, started intents and rows in the server store inherited
 * from ShellTestBase. Fragments are added to a plain FragmentActivity that is built before each
 * test. Activities are started by taking the intent that the host or another screen just launched
 * and building the target activity from that same intent. Route requests are counted through the
 * inherited routed list, and main-screen dialog requests through an EventBus subscriber. Tests run
 * as a non-VIP user unless one sets is_vip on user().
 */
package com.dalronor.privatemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.ShellTestBase;
import com.dalronor.privatemodule.bean.CommentInfo;
import com.dalronor.privatemodule.bean.RecommendInfoResp;
import com.dalronor.privatemodule.bean.VideoListResp;
import com.dalronor.privatemodule.business.PrivateIndexFragment;
import com.dalronor.privatemodule.business.activity.AllCommentActivity;
import com.dalronor.privatemodule.business.activity.PictureDetailActivity;
import com.dalronor.privatemodule.business.activity.VideoDetailActivity;
import com.dalronor.privatemodule.business.child.photo.PictureVipFragment;
import com.dalronor.privatemodule.business.child.recommend.view.RecommendFragment;
import com.dalronor.privatemodule.business.child.video.MovieVipFragment;
import com.dalronor.privatemodule.business.nearby.view.NearbyActivity;
import com.dalronor.privatemodule.business.nearby.view.NearbyUserInfo;
import com.dalronor.privatemodule.utils.MyImageViewer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilefen.player.player.SuperPlayerView;
import com.zalvotix.usermanager.event.ShowMainNextDialogEvent;
import com.zalvotix.usermanager.model.AppTabItemBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs J147–J154 of the private module, through its screens against the server stand-in (user 10005, no VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateJobsTest extends ShellTestBase {

    /**
     * Container for every fragment under test and the context passed to the static start helpers.
     * The intents it starts are read back with shadowOf(host).
     */
    private FragmentActivity host;
    /**
     * Filled only while a test has registered this object on the default EventBus, so a test
     * counts only the events it caused itself.
     */
    private final List<ShowMainNextDialogEvent> dialogEvents = new ArrayList<>();

    /**
     * Robolectric's setup() takes the activity through create, start, post-create and resume and
     * makes it visible. Fragments can therefore be committed into android.R.id.content straight
     * away.
     */
    @Before
    public void setUpHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Under EventBus's default thread mode this runs on the posting thread, so the event is
     * already in the list when post returns.
     */
    @Subscribe
    public void onShowNextDialog(ShowMainNextDialogEvent event) {
        dialogEvents.add(event);
    }

    /**
     * commitNow attaches the fragment synchronously, so getView() is non-null once this returns.
     * idle() then runs the work the fragment queued while starting, and the tests rely on that
     * before they read any list data.
     */
    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    /**
     * RecyclerView creates view holders only during layout. A list must therefore be measured and
     * laid out before findViewHolderForAdapterPosition can find anything. Exactly 1080 by 6000
     * pixels leaves room for the rows these tests touch.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /**
     * Lays the list out again on every call, so the holders match any data change since the last
     * call. A position that has no holder makes findViewHolderForAdapterPosition return null, and
     * the itemView access then throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Unchecked cast: the list's adapter must be a BaseQuickAdapter, and T is inferred from the
     * caller's variable, so a wrong T only fails where an item is used. getData holds data items
     * only. Header rows still take adapter positions, which is why some tests add
     * getHeaderLayoutCount() before calling row.
     */
    private static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * getNextStartedActivity removes the newest started intent from Robolectric's queue, so each
     * call consumes one launch. The activity is built from that same intent so that it receives
     * the extras the caller put in.
     */
    private <A extends android.app.Activity> A startFromIntent(Class<A> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void sendInDialog(String text) {
        // Works on the most recently shown dialog, so the caller must have just opened the comment
        // input dialog. Its view ids come from the base module's R class, not this module's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.mivomex.base.R.id.et_comment_input)).setText(text);
        dialog.findViewById(com.mivomex.base.R.id.tv_comment_send).performClick();
        idle();
    }

    /**
     * Writes a top-level comment (comment_id 0, to_uid 0) straight into the store. Tests read "id"
     * from the returned object, so they rely on insert adding one.
     */
    private JsonObject comment(String kind, int postId, int uid, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("kind", kind);
        row.addProperty("post_id", postId);
        row.addProperty("uid", uid);
        row.addProperty("content", content);
        row.addProperty("comment_id", 0);
        row.addProperty("to_uid", 0);
        row.addProperty("create_time", "2026-12-10 10:00:00");
        return server.store().insert("comments", row);
    }

    /** J147: the private page builds its recommend and movie tabs from the server's tab config. */
    @Test
    public void j147_privateTabHost() {
        // Walks init config app_tabs.tab_list[0].tab_list[1]. The type check that follows fails at
        // once if the config order changes and this entry is no longer the private tab.
        JsonObject config = server.store().config("init").getAsJsonObject().getAsJsonObject("app_tabs")
                .getAsJsonArray("tab_list").get(0).getAsJsonObject().getAsJsonArray("tab_list").get(1).getAsJsonObject();
        assertEquals("private", config.get("type").getAsString());
        AppTabItemBean item = new Gson().fromJson(config, AppTabItemBean.class);
        PrivateIndexFragment page = new PrivateIndexFragment();
        Bundle args = new Bundle();
        args.putSerializable("", item); // the argument key is hidden ("")
        page.setArguments(args);

        // The try/finally unregisters even when an assertion fails, so a later test never receives
        // events through a subscriber left on the shared bus.
        EventBus.getDefault().register(this);
        try {
            show(page);
            ViewPager pager = page.getView().findViewById(R.id.view_pager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals("Recommend", pager.getAdapter().getPageTitle(0).toString());
            assertEquals("Movies", pager.getAdapter().getPageTitle(1).toString());
            assertEquals(0, pager.getCurrentItem());
            // a user without VIP gets the floating window; it opens its (hidden) route
            View floating = page.getView().findViewById(R.id.iv_floating_window);
            assertEquals(View.VISIBLE, floating.getVisibility());
            // routed is the list kept by ShellTestBase. Comparing its size before and after the
            // click proves that this click opened exactly one route, whatever earlier steps
            // opened.
            int before = routed.size();
            floating.performClick();
            assertEquals(before + 1, routed.size());
            // Two calls with the same hint must still give one event: the page asks the main
            // screen for its next dialog only once.
            page.setUserVisibleHint(true);
            page.setUserVisibleHint(true);
            assertEquals(1, dialogEvents.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** J147: a selected tab this version does not know leaves the first tab chosen. */
    @Test
    public void anUnknownSelectedTabKeepsTheFirstTab() {
        JsonObject config = server.store().config("init").getAsJsonObject().getAsJsonObject("app_tabs")
                .getAsJsonArray("tab_list").get(0).getAsJsonObject().getAsJsonArray("tab_list").get(1).getAsJsonObject();
        // The select value is set before the bean is built from the config, so the bean names a
        // tab type for which the pager has no page.
        config.addProperty("select", "shorts");
        PrivateIndexFragment page = new PrivateIndexFragment();
        Bundle args = new Bundle();
        args.putSerializable("", new Gson().fromJson(config, AppTabItemBean.class));
        page.setArguments(args);

        show(page);

        assertEquals(0, ((ViewPager) page.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** J148: with no media the goddess entry still shows, whatever place the server gives it. */
    @Test
    public void theGoddessEntryShowsInAnEmptyFeed() {
        // With both media tables empty there is no movie or album to list, so the goddess entry
        // (detail_type 3) must be the only item.
        server.store().table("movies").clear();
        server.store().table("albums").clear();
        RecommendFragment feed = new RecommendFragment();
        show(feed);
        List<RecommendInfoResp.ResourceInfo> items = data(feed.getView().findViewById(R.id.rcy_content));
        assertEquals(1, items.size());
        assertEquals(3, items.get(0).detail_type);
    }

    /** J148: the recommend feed: banners, movies and albums newest first, the goddess entry at the server's place. */
    @Test
    public void j148_recommendFeed() {
        RecommendFragment feed = new RecommendFragment();
        show(feed);
        RecyclerView list = feed.getView().findViewById(R.id.rcy_content);
        List<RecommendInfoResp.ResourceInfo> items = data(list);
        // Expected order is a movie (detail_type 1), the goddess entry (3) and then an album (2).
        // The test's "goddess_position 2" note is matched by index 1, so the expected position
        // counts from one.
        assertEquals(6, items.size());
        assertEquals(1, items.get(0).detail_type);
        assertEquals("Night walk", items.get(0).movie.title);
        assertEquals(3, items.get(1).detail_type); // goddess_position 2
        assertEquals(4, items.get(1).goddess_lists.size());
        assertEquals(2, items.get(2).detail_type);
        assertEquals("Spring garden", items.get(2).album.title);

        // a movie row opens the movie
        int headers = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // Header views come before data in adapter positions, so the first movie row sits at
        // position headers, not 0.
        row(list, headers).findViewById(R.id.rl_item_video).performClick();
        Intent movie = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), movie.getComponent().getClassName());
        // Movie id 3 is expected for the newest movie. With 0 as the default, a missing extra
        // fails this check instead of passing.
        assertEquals(3, movie.getIntExtra("", 0));
        // a goddess card opens her (hidden) profile route
        int before = routed.size();
        // The row holds three cards although goddess_lists has four entries. Clicking the first
        // card must add one route.
        android.widget.LinearLayout cards = row(list, headers + 1).findViewById(R.id.ll_goddess_images);
        assertEquals(3, cards.getChildCount());
        cards.getChildAt(0).performClick();
        assertEquals(before + 1, routed.size());
    }

    /** J149: the VIP movie list, paged; a row opens the movie. */
    @Test
    public void j149_movieList() {
        MovieVipFragment movies = new MovieVipFragment();
        show(movies);
        RecyclerView list = movies.getView().findViewById(R.id.rcy_content);
        List<VideoListResp.MovieListItemData> items = data(list);
        assertEquals(3, items.size());
        assertEquals("Night walk", items.get(0).getTitle());
        assertEquals("Sea breeze", items.get(2).getTitle());
        // Once the first page has loaded, the loading_init placeholder is expected to be GONE.
        assertEquals(View.GONE, movies.getView().findViewById(R.id.loading_init).getVisibility());
        // This list has no header, so position 1 is the second movie, and its id 2 is expected in
        // the started intent.
        row(list, 1).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("", 0));
    }

    /** J150: the VIP photo-album list; a row opens the album. */
    @Test
    public void j150_albumList() {
        PictureVipFragment albums = new PictureVipFragment();
        show(albums);
        RecyclerView list = albums.getView().findViewById(R.id.rcy_content);
        assertEquals(2, data(list).size());
        View first = row(list, 0);
        // The album's title is read from the bound row view rather than the data, which also
        // checks the binding.
        assertEquals("Spring garden", ((TextView) first.findViewById(R.id.movie_title)).getText().toString());
        first.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("", 0));
    }

    /** J151: a VIP movie without VIP shows the cover; a trial movie plays; follow and comment reach the server. */
    @Test
    public void j151_watchMovie() {
        // Movie 2 is locked for this non-VIP user: the cover and VIP tip show, and no player view
        // is added to the container.
        VideoDetailActivity.start(host, 2);
        VideoDetailActivity locked = startFromIntent(VideoDetailActivity.class);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_cover).getVisibility());
        assertEquals("Open VIP to watch this movie",
                ((TextView) locked.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(0, ((android.view.ViewGroup) locked.findViewById(R.id.container)).getChildCount());
        // follow the uploader (10002)
        RecyclerView videos = locked.findViewById(R.id.rcy_video);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) videos.getAdapter();
        // The uploader's follow button lives in the adapter's header layout, not in the activity's
        // own view tree.
        adapter.getHeaderLayout().findViewById(R.id.iv_follow).performClick();
        // One follows row for USER shows that a single click sends a single follow request.
        assertEquals(1, server.store().where("follows", "uid", USER).size());
        // a comment from the input dialog
        locked.findViewById(R.id.et_input_message).performClick();
        sendInDialog("Lovely scenes");
        List<JsonObject> comments = server.store().where("comments", "post_id", 2);
        assertEquals(1, comments.size());
        assertEquals("movie", comments.get(0).get("kind").getAsString());
        // the other movies are listed under it; the bottom ad shows
        assertEquals(2, adapter.getData().size());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_float_advertising).getVisibility());

        VideoDetailActivity.start(host, 1);
        // Movie 1 is a trial movie: the cover is gone and exactly one child, the player, is added
        // to the container.
        VideoDetailActivity trial = startFromIntent(VideoDetailActivity.class);
        assertEquals(View.GONE, trial.findViewById(R.id.rl_cover).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) trial.findViewById(R.id.container)).getChildCount());
    }

    /** J151: the trial movie pauses while its screen is away and plays again on its return. */
    @Test
    public void theTrialMoviePausesWhileItsScreenIsAway() {
        VideoDetailActivity.start(host, 1);
        // The controller is kept here, unlike in startFromIntent, so the test can drive the
        // lifecycle steps by hand.
        ActivityController<VideoDetailActivity> controller =
                Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        // The player must be the container's first child; the cast fails if some other view is
        // added first.
        SuperPlayerView player = (SuperPlayerView) ((ViewGroup) controller.get().findViewById(R.id.container)).getChildAt(0);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());

        // pause then stop follows Android's order for a screen leaving the foreground, and restart
        // then resume is the way back. The player state is checked after each of the two paths.
        controller.pause().stop();
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        controller.restart().resume();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
    }

    /** J152: an album without VIP shows its first five pictures and the VIP tip past them; follow. */
    @Test
    public void j152_viewAlbum() {
        PictureDetailActivity.actionStart(host, 1);
        PictureDetailActivity album = startFromIntent(PictureDetailActivity.class);
        // tv_image_num shows the full picture count of 7, even though this user may view only the
        // first five.
        assertEquals("7", ((TextView) album.findViewById(R.id.tv_image_num)).getText().toString());
        assertEquals("Mia", ((TextView) album.findViewById(R.id.tv_nickname)).getText().toString());
        MyImageViewer viewer = album.findViewById(R.id.imageViewer);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // Item index 4 counts from zero, and the counter shows it counting from one ("5"). The VIP
        // tip dialog is expected to be showing once the fifth picture is reached.
        viewer.setCurrentItem(4);
        idle();
        assertEquals("5", ((TextView) album.findViewById(R.id.tv_current_index)).getText().toString());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        int before = routed.size();
        // The be_vip button must open one route and dismiss the tip.
        tip.findViewById(R.id.be_vip).performClick();
        assertEquals(before + 1, routed.size());
        assertFalse(tip.isShowing());

        album.findViewById(R.id.avchat_video_ing_follow_yes).performClick();
        // get(0) throws if the click wrote no row. The album owner 10002 is expected as to_uid.
        assertEquals(10002, server.store().where("follows", "uid", USER).get(0).get("to_uid").getAsInt());
    }

    /** J153: all comments of a movie: like, unlike, delete one's own. */
    @Test
    public void j153_allComments() {
        JsonObject theirs = comment("movie", 2, 10001, "So calm");
        // The user's own comment is inserted second, yet it is expected at index 0 of the full
        // list.
        JsonObject mine = comment("movie", 2, USER, "Great");
        VideoDetailActivity.start(host, 2);
        VideoDetailActivity movie = startFromIntent(VideoDetailActivity.class);
        movie.findViewById(R.id.rl_bottom).performClick();
        // The intent is read from the movie screen's shadow because that screen, not host, started
        // the comment list.
        Intent intent = shadowOf(movie).getNextStartedActivity();
        AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        RecyclerView list = all.findViewById(R.id.rcv_comments);
        List<CommentInfo> shown = data(list);
        assertEquals(2, shown.size());
        assertEquals("Great", shown.get(0).content);

        // In comment rows iv_follow works as a like toggle. The first click stores one praise and
        // shows "1", the second removes it and shows "0". shown is the adapter's own data list, so
        // praise_num is expected to change in place.
        View theirRow = row(list, 1);
        theirRow.findViewById(R.id.iv_follow).performClick();
        assertEquals(1, server.store().where("comment_praises", "comment_id", theirs.get("id").getAsInt()).size());
        assertEquals("1", shown.get(1).praise_num);
        // The row is fetched again before the second click because a data change can rebind or
        // replace the view holder.
        row(list, 1).findViewById(R.id.iv_follow).performClick();
        assertEquals(0, server.store().where("comment_praises", "comment_id", theirs.get("id").getAsInt()).size());
        assertEquals("0", shown.get(1).praise_num);

        // Other users' comments keep the delete button INVISIBLE. The own comment at index 0 can
        // be deleted, which removes its store row and shrinks the adapter's list to one.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.iv_delete).getVisibility());
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(null, server.store().byId("comments", mine.get("id").getAsInt()));
        assertEquals(1, shown.size());
    }

    /** J153: a comment row reused for a comment without replies no longer shows the replies it held. */
    @Test
    public void aReusedCommentRowDropsTheRepliesItShowed() {
        comment("movie", 2, 10001, "So calm");
        // This builds three comments: one plain comment, a question, and a reply to the question.
        // The reply is made by setting comment_id on the object insert returned, which relies on
        // that object being the stored row.
        JsonObject asked = comment("movie", 2, 10002, "Where is this?");
        comment("movie", 2, 10001, "By the sea").addProperty("comment_id", asked.get("id").getAsInt());
        VideoDetailActivity.start(host, 2);
        VideoDetailActivity movie = startFromIntent(VideoDetailActivity.class);
        movie.findViewById(R.id.rl_bottom).performClick();
        AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, shadowOf(movie).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.rcv_comments);
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Position 0 is expected to be the comment with a reply, so its replies layout is visible.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.verticalCommentLayout).getVisibility());

        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1);

        assertEquals(View.GONE, row.itemView.findViewById(R.id.verticalCommentLayout).getVisibility());
    }

    /** J154: nearby users, nearest first, with the location dialog; a tap opens the user's (hidden) home route. */
    @Test
    public void j154_nearby() {
        // The screen is built without an intent. A dialog must be showing right after start, and
        // the users are expected nearest first.
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        RecyclerView list = nearby.findViewById(R.id.rv_user_list);
        List<NearbyUserInfo> users = data(list);
        assertEquals(3, users.size());
        assertEquals("Lily", users.get(0).getIUserNamePst());
        assertEquals("Mia", users.get(1).getIUserNamePst());
        assertEquals("Ava", users.get(2).getIUserNamePst());
        View lily = row(list, 0);
        assertEquals(View.VISIBLE, lily.findViewById(R.id.rl_image_bg).getVisibility());
        int before = routed.size();
        lily.performClick();
        assertEquals(before + 1, routed.size());
        // Each user row carries its own nested photo list. Tapping a photo opens a second route,
        // separate from the row's own.
        RecyclerView photos = lily.findViewById(R.id.rv_dynamic_image_list);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 0).performClick();
        assertEquals(before + 2, routed.size());
    }

    /** A VIP user: the locked movie plays and the album shows every picture. */
    @Test
    public void vipUserSeesEverything() {
        // is_vip is set on the current user record before either screen starts, so both the movie
        // and the album load as unlocked.
        user().addProperty("is_vip", 1);
        VideoDetailActivity.start(host, 2);
        VideoDetailActivity movie = startFromIntent(VideoDetailActivity.class);
        assertEquals(View.GONE, movie.findViewById(R.id.rl_cover).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) movie.findViewById(R.id.container)).getChildCount());

        PictureDetailActivity.actionStart(host, 1);
        PictureDetailActivity album = startFromIntent(PictureDetailActivity.class);
        android.view.ViewGroup grid = album.findViewById(R.id.autoGridView);
        // Picture cells are counted across every row of the grid. The 7 found must equal the
        // album's full count, not the five-picture free limit.
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells += ((android.view.ViewGroup) grid.getChildAt(i)).getChildCount();
        }
        assertEquals(7, cells);
    }

    /** The movie's bottom ad, once closed, stays closed. */
    @Test
    public void closedBottomAdStaysClosed() {
        VideoDetailActivity.start(host, 3);
        VideoDetailActivity first = startFromIntent(VideoDetailActivity.class);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_float_advertising).getVisibility());
        // Closing the ad hides it at once. A second screen for the same movie must start with it
        // hidden, so the closed state outlives the activity instance.
        first.findViewById(R.id.im_private_video_close_bt).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.rl_float_advertising).getVisibility());

        VideoDetailActivity.start(host, 3);
        VideoDetailActivity again = startFromIntent(VideoDetailActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.rl_float_advertising).getVisibility());
    }

    /** A movie that is gone: the screen shows its failed state instead of a player or cover. */
    @Test
    public void missingMovieShowsFailedState() {
        VideoDetailActivity.start(host, 99);
        VideoDetailActivity movie = startFromIntent(VideoDetailActivity.class);
        // Movie 99 is not in the store. loading_init stays VISIBLE as the failed state, with
        // neither a cover nor a player shown.
        assertEquals(View.VISIBLE, movie.findViewById(R.id.loading_init).getVisibility());
        assertEquals(View.GONE, movie.findViewById(R.id.rl_cover).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) movie.findViewById(R.id.container)).getChildCount());
    }

    /** One's own comment cannot be liked: no request reaches the server. */
    @Test
    public void ownCommentIsNotLiked() {
        comment("movie", 2, USER, "Mine");
        VideoDetailActivity.start(host, 2);
        VideoDetailActivity movie = startFromIntent(VideoDetailActivity.class);
        RecyclerView comments = movie.findViewById(R.id.rcy_comment);
        int headers = ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getHeaderLayoutCount();
        // The own comment is the first data row after the headers. Liking it must leave
        // comment_praises empty and show that exact toast.
        row(comments, headers).findViewById(R.id.iv_follow).performClick();
        assertTrue(server.store().table("comment_praises").isEmpty());
        assertEquals("You can't like your own comment", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
