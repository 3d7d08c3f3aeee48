/*
 * Robolectric tests that drive the discover module's screens against the fake server of
 * DiscoverTestBase and check both what the views show and which rows the server stores afterwards.
 * Each test logs a user in, opens a screen through the fragment host, the router or an explicit
 * Intent, taps views with click, and reads results back through rows and last. The helpers at the
 * end build the discover tab from a fixed JSON tab description, answer the media picker with a
 * small file written to the cache directory, and clear the picker's static double-open guard
 * before each tap that opens it. Main-looper work is drained with idle after each result is handed
 * back.
 */
package com.lorvelia.discovermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyledex.router.PageNotFoundActivity;
import com.cymenia.ConfigStrings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.discovermodule.discover.DiscoverFragment;
import com.lorvelia.discovermodule.discover.child.DynamicListImageShowActivity;
import com.lorvelia.discovermodule.discover.child.VideoShowActivity;
import com.lorvelia.discovermodule.discover.child.dynamic.DynamicListFragment;
import com.lorvelia.discovermodule.discover.child.mydynamic.MyDynamicListFragment;
import com.lorvelia.discovermodule.discover.child.myvideo.MyVideoListFragment;
import com.lorvelia.discovermodule.discover.child.publish.PublicMySmallVideoActivity;
import com.lorvelia.discovermodule.discover.child.publish.PublicMyTrendActivity;
import com.lorvelia.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.lorvelia.discovermodule.discover.child.smallvideo.SmallVideoListActivity;
import com.lorvelia.discovermodule.utils.PayDialog;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.prilefen.player.player.SuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest extends DiscoverTestBase {

    /**
     * Tab description fed to DiscoverFragment.newInstance: two server tabs, recommend and dynamic,
     * with dynamic preselected, which is why the current page title below reads "Dynamics".
     */
    private static final String TAB = "{\"type\":\"discover\",\"select\":\"dynamic\","
            + "\"tab_list\":[{\"type\":\"recommend\"},{\"type\":\"dynamic\"}]}";

    // ---- J155 discover tab ----

    @Test
    public void goddessSeesFourListsAndPublishChoice() {
        // With the second login argument true the pager grows from the two server tabs to four
        // lists and the publish button shows; the other-user test below passes false and sees two
        // pages and no button.
        login(LILY, true);
        DiscoverFragment fragment = discoverTab();
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Dynamics", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Each count is the size of the seeded data the fake server returns for that list, found
        // through listOf by the exact fragment class.
        assertEquals(3, listOf(fragment, RecommendVideoFragment.class).getData().size());
        assertEquals(3, listOf(fragment, DynamicListFragment.class).getData().size());
        assertEquals(1, listOf(fragment, MyVideoListFragment.class).getData().size());
        assertEquals(1, listOf(fragment, MyDynamicListFragment.class).getData().size());

        View publish = fragment.getView().findViewById(R.id.iv_publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        click(publish);
        // The publish button opens a chooser dialog, and the image entry in it is tapped through
        // the latest dialog Robolectric recorded.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_img_issue));
        // the publish pages' paths are hidden: the router's fallback page opens
        assertEquals(PageNotFoundActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logged in with false, the pager holds only the two entries of TAB and the publish button is
     * GONE rather than INVISIBLE.
     */
    @Test
    public void otherUsersSeeOnlyTheServerTabsAndNoPublishButton() {
        login(TOM, false);
        DiscoverFragment fragment = discoverTab();
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.iv_publish).getVisibility());
    }

    // ---- J156 publish a dynamic ----

    @Test
    public void publishesADynamicWithPictures() throws IOException {
        login(LILY, true);
        PublicMyTrendActivity page = show(PublicMyTrendActivity.class, new Intent(app, PublicMyTrendActivity.class));
        // 188 is the request code the page's add cell must use; pick asserts it before returning
        // the chosen file.
        pick(page, 188, "image/png", "sea.png");
        click(page.findViewById(R.id.uikit_top_bar_right_icon));

        // The post is read as the newest row of the dynamics table, so the seeded rows do not
        // affect these checks.
        JsonObject posted = last("dynamics");
        assertEquals(LILY, posted.get("uid").getAsInt());
        // A picture post is stored with detail_type 2, while the video post in the next test is
        // stored with 1.
        assertEquals(2, posted.get("detail_type").getAsInt());
        assertEquals(1, posted.getAsJsonArray("images_all").size());
        assertTrue(page.isFinishing());
    }

    @Test
    public void publishesAVideoDynamicWithItsTextAndSyncFlag() throws IOException {
        login(LILY, true);
        PublicMyTrendActivity page = show(PublicMyTrendActivity.class, new Intent(app, PublicMyTrendActivity.class));
        ((EditText) page.findViewById(R.id.content)).setText("Look at this");
        // The sync toggle starts on, so one tap turns it off and the stored synchro field is
        // expected to be 0.
        click(page.findViewById(R.id.iv_sync)); // sync off
        pick(page, 188, "video/mp4", "clip.mp4");
        // Picking a video uploads it at once, before the post is sent; the upload row's url is
        // kept to compare with the post's video field.
        JsonObject upload = last("uploads");
        assertEquals("dynamic-video", upload.get("purpose").getAsString());
        click(page.findViewById(R.id.uikit_top_bar_right_icon));

        JsonObject posted = last("dynamics");
        assertEquals(1, posted.get("detail_type").getAsInt());
        assertEquals(upload.get("url").getAsString(), posted.get("video").getAsString());
        assertEquals("Look at this", posted.get("describe").getAsString());
        assertEquals(0, posted.get("synchro").getAsInt());
        assertTrue(page.isFinishing());
    }

    @Test
    public void publishingNothingSendsNothing() {
        // Tapping send with no text and no media must leave the table at its three seeded rows and
        // keep the page open.
        login(LILY, true);
        PublicMyTrendActivity page = show(PublicMyTrendActivity.class, new Intent(app, PublicMyTrendActivity.class));
        click(page.findViewById(R.id.uikit_top_bar_right_icon));
        assertEquals(3, rows("dynamics").size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePictureButtonsPickIsAddedToThePost() throws IOException {
        login(LILY, true);
        PublicMyTrendActivity page = show(PublicMyTrendActivity.class, new Intent(app, PublicMyTrendActivity.class));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // An empty grid shows only the add cell, so its count is 1 before any pick.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Without clearing the guard, a picker opened by an earlier test could make this tap be
        // ignored.
        pickerReady();
        click(page.findViewById(R.id.image1));
        // The picker is launched for a result, so Robolectric records the request and the test
        // answers it directly instead of showing a real picker.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, media("image/png", "sea.png"));
        idle();
        // the picture and the add cell
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    // ---- J157 publish a paid small video ----

    @Test
    public void publishesASmallVideoAtTheChosenPrice() throws IOException {
        login(LILY, true);
        PublicMySmallVideoActivity page = show(PublicMySmallVideoActivity.class, new Intent(app, PublicMySmallVideoActivity.class));
        RecyclerView prices = page.findViewById(R.id.recharge_recycle);
        // The page offers four price cells; tapping the one at adapter position 2 is expected to
        // store a price of 20.
        assertEquals(4, prices.getAdapter().getItemCount());
        click(prices.findViewHolderForAdapterPosition(2).itemView);
        pickerReady();
        click(page.findViewById(R.id.image1));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // Request code 2 is what this page's image1 button must use for the video picker, unlike
        // the 188 of the dynamic page's grid.
        assertEquals(2, request.requestCode);
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, media("video/mp4", "dance.mp4"));
        idle();
        ((EditText) page.findViewById(R.id.content)).setText("My dance");
        click(page.findViewById(R.id.uikit_top_bar_right_icon));

        JsonObject video = last("small_videos");
        assertEquals(LILY, video.get("uid").getAsInt());
        assertEquals("My dance", video.get("title").getAsString());
        assertEquals(20, video.get("price").getAsInt());
        // The stored video url must be the url of the latest upload, which ties the post to the
        // file just picked.
        assertEquals(last("uploads").get("url").getAsString(), video.get("video").getAsString());
        assertTrue(page.isFinishing());
    }

    // ---- J158 picture dynamic ----

    @Test
    public void picturesOfADynamicCanBeLikedAndItsAuthorFollowed() {
        login(TOM, false);
        DiscoverTestBase.HostActivity host = host();
        // The router is asked to open the image view of dynamic 101, and the Intent it starts is
        // then used to show the page, so the routing and the page are tested together.
        DiscoverRouter.openDynamicImageList(host, 0, 0, 101);
        DynamicListImageShowActivity page = show(DynamicListImageShowActivity.class, shadowOf(host).getNextStartedActivity());

        assertEquals("Lily", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_content).getVisibility());
        // The delete row stays hidden because the viewer is not the author, unlike the author's
        // view in theAuthorDeletesHerVideoDynamic.
        assertEquals(View.GONE, page.findViewById(R.id.ll_delete).getVisibility());
        click(page.findViewById(R.id.iv_like));
        assertEquals(TOM, last("dynamic_praises").get("uid").getAsInt());
        // The like count text is updated from 0 to 1 on the page, besides the praise row stored on
        // the server.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_like_num)).getText().toString());
        click(page.findViewById(R.id.avchat_video_ing_follow_yes));
        // The follow target is the dynamic's author, taken from the dynamic rather than from the
        // logged-in user.
        assertEquals(LILY, last("follows").get("to_uid").getAsInt());
    }

    // ---- J159 video dynamic ----

    @Test
    public void aVideoDynamicPlaysAndCanBeLikedAndUnliked() {
        login(TOM, false);
        VideoShowActivity page = openVideo(102);
        assertEquals("Mia", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // At least one child in the video parent shows a player view was attached for playback.
        assertTrue(((FrameLayout) page.findViewById(R.id.video_view_parent)).getChildCount() > 0);
        click(page.findViewById(R.id.iv_like));
        // Praises are counted in the whole table: one tap adds a row, the second tap removes it,
        // so the like acts as a toggle.
        assertEquals(1, rows("dynamic_praises").size());
        click(page.findViewById(R.id.iv_like));
        assertEquals(0, rows("dynamic_praises").size());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void theAuthorDeletesHerVideoDynamic() {
        // Logged in as the author of dynamic 102, the delete row is visible; the confirm button of
        // the latest dialog performs the delete.
        login(MIA, true);
        VideoShowActivity page = openVideo(102);
        View delete = page.findViewById(R.id.ll_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.uikit_dialog_positive));
        // Deletion is checked on the server store by id, and the page is expected to close
        // afterwards.
        assertNull(server.store().byId("dynamics", 102));
        assertTrue(page.isFinishing());
    }

    // ---- J160 small videos ----

    @Test
    public void aLockedSmallVideoAsksForPaymentWhichStaysUnpaid() {
        login(TOM, false);
        SmallVideoListActivity page = openSmallVideos();
        // Position 0 of the swipe pager is the first video of the recommend page, which is locked
        // for this user.
        View item = ((RecyclerView) page.findViewById(R.id.rv_video_list)).getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.small_videoitem_lock).getVisibility());
        // The pay dialog is already showing on open, without any tap, because the first video is
        // locked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        click(dialog.findViewById(R.id.tv_pay_confirm));
        // not paid: the video stays locked and the recharge page (a hidden path: the router's fallback) opens
        assertEquals(0, rows("video_purchases").size());
        assertEquals(View.VISIBLE, item.findViewById(R.id.small_videoitem_lock).getVisibility());
        assertEquals(PageNotFoundActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSmallVideoCanBeLiked() {
        login(TOM, false);
        SmallVideoListActivity page = openSmallVideos();
        View item = ((RecyclerView) page.findViewById(R.id.rv_video_list)).getLayoutManager().findViewByPosition(0);
        click(item.findViewById(R.id.iv_like));
        JsonObject praise = last("video_praises");
        assertEquals(TOM, praise.get("uid").getAsInt());
        // The praise is stored against the video's id, 3, which is that of the first recommended
        // video in the seed.
        assertEquals(3, praise.get("video_id").getAsInt());
        // The view at position 0 is looked up again so the count is read from whatever view shows
        // that position after the like.
        item = ((RecyclerView) page.findViewById(R.id.rv_video_list)).getLayoutManager().findViewByPosition(0);
        assertEquals("1", ((TextView) item.findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void theAuthorDeletesHerSmallVideo() {
        login(LILY, true);
        // The author's own list is fetched with the same API call the app uses and passed to the
        // pager, so her first video, id 1, is shown.
        SmallVideoListActivity page = openSmallVideos(VideoApiFacade.myVideoList(1, String.valueOf(LILY)).blockingFirst().getData());
        View item = ((RecyclerView) page.findViewById(R.id.rv_video_list)).getLayoutManager().findViewByPosition(0);
        // An author's own video is not shown as locked, whether the lock is hidden or gone.
        assertTrue(item.findViewById(R.id.small_videoitem_lock).getVisibility() != View.VISIBLE);
        click(item.findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.uikit_dialog_positive));
        assertNull(server.store().byId("small_videos", 1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSmallVideoPausesWhenTheScreenIsLeftAndPlaysOnItsReturn() {
        login(LILY, true);
        // The list goes in as an ArrayList extra under the key from ConfigStrings, the same way
        // openSmallVideos passes it.
        Intent intent = new Intent(app, SmallVideoListActivity.class).putExtra(ConfigStrings.getString(""),
                new ArrayList<>(VideoApiFacade.myVideoList(1, String.valueOf(LILY)).blockingFirst().getData()));
        // An ActivityController is kept here, unlike show, so the test can drive pause and resume
        // itself.
        ActivityController<SmallVideoListActivity> screen = Robolectric.buildActivity(SmallVideoListActivity.class, intent).setup();
        idle();
        View item = ((RecyclerView) screen.get().findViewById(R.id.rv_video_list)).getLayoutManager().findViewByPosition(0);
        // The player is reached through the SuperPlayerView placed as the first child of the
        // item's video parent.
        TXVodPlayer player = ((SuperPlayerView) ((FrameLayout) item.findViewById(R.id.video_view_parent)).getChildAt(0)).getVodPlayer();
        assertTrue(player.isPlaying());
        screen.pause();
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
        // Tearing the screen down releases the player so it does not keep playing into later
        // tests.
        screen.pause().stop().destroy();
    }

    // ---- helpers ----

    private DiscoverFragment discoverTab() {
        // The fragment is built from TAB and added with commitNow, so its view exists on return;
        // idle then lets the child lists load their data.
        DiscoverFragment fragment = DiscoverFragment.newInstance(new Gson().fromJson(TAB, AppTabItemBean.class));
        // android.R.id.custom is the container in the host activity that receives the fragment.
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        idle();
        return fragment;
    }

    /**
     * Finds the child fragment of the discover tab with exactly the given class and returns the
     * adapter of its rv_list; a subclass would not match.
     */
    private static BaseQuickAdapter<?, ?> listOf(DiscoverFragment host, Class<? extends Fragment> type) {
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            if (child.getClass() == type) {
                RecyclerView list = child.getView().findViewById(R.id.rv_list);
                return (BaseQuickAdapter<?, ?>) list.getAdapter();
            }
        }
        // Failing with an AssertionError names the missing tab in the test report instead of
        // returning null.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Taps the add cell of the publish page and answers the picker with one file of this type. */
    private void pick(PublicMyTrendActivity page, int requestCode, String mimeType, String name) throws IOException {
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        pickerReady();
        // The first grid cell is the add cell while nothing is picked, and its fiv view opens the
        // picker.
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, media(mimeType, name));
        idle();
    }

    /** The picker ignores a second open within 800 ms of the last one (by the clock, which each test restarts). */
    private static void pickerReady() {
        try {
            // The field is static, which is why setLong takes null as the target; setting it to 0
            // wipes the time of the last open left by an earlier test.
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaving the guard
            // armed.
            throw new AssertionError(e);
        }
    }

    private Intent media(String mimeType, String name) throws IOException {
        // A real file of four bytes is written because the pages read or upload the picked path;
        // its content does not matter.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType(mimeType);
        // One LocalMedia with its path and mime type is packed into the result Intent the way the
        // picker library returns a selection.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    private VideoShowActivity openVideo(int dynamicId) {
        // The dynamic is fetched through the same API call the app uses, and its first list entry
        // is handed to the router with the id.
        GetUserDynamicDataRespBean.UserDynamicData data = VideoApiFacade.dynamicInfo(dynamicId).blockingFirst().getLists().get(0);
        DiscoverTestBase.HostActivity host = host();
        DiscoverRouter.openVideoShow(host, data, dynamicId);
        return show(VideoShowActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** The swipe pager over the recommend list's first page, as the recommend tab hands it over. */
    private SmallVideoListActivity openSmallVideos() {
        // Uses the first page of recommended videos, the list the recommend tab passes to the
        // pager.
        return openSmallVideos(VideoApiFacade.recommendVideoPage(1).blockingFirst().getData());
    }

    private SmallVideoListActivity openSmallVideos(List<RecommendVideo> videos) {
        // A null list would make the pager start empty, so it fails here with a clear message.
        assertNotNull(videos);
        Intent intent = new Intent(app, SmallVideoListActivity.class)
                .putExtra(ConfigStrings.getString(""), new ArrayList<>(videos));
        return show(SmallVideoListActivity.class, intent);
    }

    /**
     * Returns the newest row of a table: with three rows it returns index 2.
     */
    private JsonObject last(String table) {
        List<JsonObject> rows = rows(table);
        // An empty table fails with its name instead of an index error.
        assertFalse(table + " is empty", rows.isEmpty());
        return rows.get(rows.size() - 1);
    }
}
