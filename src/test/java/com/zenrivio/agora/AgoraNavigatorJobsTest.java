/*
 * Drives the screens that AppNavigator launches with Robolectric, checking both the intents the
 * navigator builds and what each screen then shows and sends to the server. Each test starts a
 * screen through the base class's show or a Host activity, taps views with click, and reads
 * results from view text, Robolectric shadows (started intents, activity results, toasts, loaded
 * URLs), the server's store rows or the user records. Work posted to the main looper runs only
 * when idle or idleFor is called, so time-driven screens are advanced by explicit amounts.
 * Balances, prop counts and task records are set on the user objects or store rows before the
 * action that reads them.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldania.network.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivomex.base.webview.event.WebEvent;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.zenrivio.agora.api.LiveApi;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.LotteryH5;
import com.zenrivio.agora.business.pet.KeepingPetsActivity;
import com.zenrivio.agora.business.task.AnchorTaskFragment;
import com.zenrivio.agora.business.task.TaskPopActivity;
import com.zenrivio.agora.business.task.UseDesActivity;
import com.zenrivio.agora.business.task.UseMiFanActivity;
import com.zenrivio.agora.business.wish.fillwishinfo.FillAnchorWishInfoActivity;
import com.zenrivio.agora.business.wish.wishjoinway.AnchorWishJoinWayActivity;
import com.zenrivio.agora.dialog.activitycountdown.CommonActivityCountDownActivity;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.zenrivio.agora.dialog.liveuserinfo.SmallWebviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;


/**
 * J186, J187, J188, J191, J192, J195, J201: the agora screens AppNavigator opens, through their real
 * classes against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraNavigatorJobsTest extends AgoraTestBase {

    /**
     * Casts the view with the given id to TextView and returns its text as a String; a missing id
     * gives a NullPointerException and a non-text view a ClassCastException, so either fails the
     * test with an exception rather than a failed assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- J201: the entry points ----

    @Test
    public void navigatorStartsEachScreenWithItsExtras() {
        // A single Host receives every navigator call below, and getNextStartedActivity pops
        // intents in start order, so each assertion reads the intent of the call just above it.
        Host host = host();
        AppNavigator.openPets(host, "10002");
        Intent pets = shadowOf(host).getNextStartedActivity();
        assertEquals(KeepingPetsActivity.class.getName(), pets.getComponent().getClassName());
        assertEquals("10002", pets.getStringExtra("anchor_id"));

        // The two ints are positional: 30 lands in task_time_number and 7 in task_id, so swapping
        // the arguments inside the navigator would fail both checks.
        AppNavigator.openTaskPop(host, 30, 7);
        Intent tasks = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskPopActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(30, tasks.getIntExtra("task_time_number", 0));
        assertEquals(7, tasks.getIntExtra("task_id", 0));

        // type 3 opens the join-way screen, others the info form; the type is the request code
        AppNavigator.openWishInfo(host, 3, "{}");
        // Wish screens are started for a result, so they are read from the for-result queue, which
        // carries the request code beside the intent; the plain getNextStartedActivity queue would
        // not hold them.
        org.robolectric.shadows.ShadowActivity.IntentForResult joinWay = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AnchorWishJoinWayActivity.class.getName(), joinWay.intent.getComponent().getClassName());
        assertEquals(3, joinWay.requestCode);
        AppNavigator.openWishInfo(host, 5, "{}");
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FillAnchorWishInfoActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(5, form.requestCode);

        // No scale is passed to openLiveRoomWeb, so the 0.75 in the live_room_scale extra is a
        // value the navigator adds by itself.
        AppNavigator.openLiveRoomWeb(host, "http://127.0.0.1/x");
        assertEquals("0.75", shadowOf(host).getNextStartedActivity().getStringExtra("live_room_scale"));
        AppNavigator.openCountDown(host, "{}");
        assertEquals(CommonActivityCountDownActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- J186: keep and feed the anchor's pet ----

    @Test
    public void petScreenShowsThePetsAndRefusesFeedingWithoutBalance() {
        // The anchor id goes in as a string extra; the first four checks pin the state before any
        // feeding: level 1, a balance of 0 and one carrot selected.
        KeepingPetsActivity pets = show(KeepingPetsActivity.class,
                new Intent(app, KeepingPetsActivity.class).putExtra("anchor_id", String.valueOf(MIA)));
        assertEquals("Lv1", text(pets, R.id.tv_pet_level));
        assertEquals("0", text(pets, R.id.tv_pet_balance));
        assertEquals("Carrot", text(pets, R.id.tv_food_name));
        assertEquals("1", text(pets, R.id.tv_food_number));

        // With the viewer's balance at zero the tap must end in the refusal toast, and every pet
        // row whose owner is the prefixed anchor key must still have 0 experience, checked by
        // scanning the store.
        click(pets.findViewById(R.id.iv_send_food));
        assertEquals("Your balance is not enough", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().where("pets", "owner", "1:" + MIA).stream().allMatch(p -> p.get("exp").getAsInt() == 0));

        // with coins, feeding 10 carrots raises the anchor's pet and shows the gift bubble
        user(LILY).addProperty("balance", 150);
        ((TextView) pets.findViewById(R.id.tv_food_number)).setText("10"); // as the amount picker sets it
        // Worked numbers: the balance starts at 150 and the shown food count is 10; afterwards
        // both the screen and Lily's record read 50, so this feed cost 100, and the anchor pet's
        // experience bar reads 50%.
        click(pets.findViewById(R.id.iv_send_food));
        assertEquals("50", text(pets, R.id.tv_pet_balance));
        assertEquals("50%", text(pets, R.id.tv_pet_level_exp_number));
        assertEquals(View.VISIBLE, pets.findViewById(R.id.rl_gift_bubble_1).getVisibility());
        assertEquals(50, user(LILY).get("balance").getAsInt());

        // switching shows the viewer's own pet, untouched
        click(pets.findViewById(R.id.iv_switch_pet));
        assertEquals("0%", text(pets, R.id.tv_pet_level_exp_number));
    }

    // ---- J187: the task popup, claim a reward ----

    @Test
    public void taskPopupListsTasksAndClaimsADoneOne() {
        // The init data is set before show, so the popup is created with both the live-task and
        // anchor-task switches at 1.
        appContext.setAppInitData(new Gson().fromJson("{\"sign\":{\"open_live_task\":1,\"open_anchor_task\":1}}", AppInitDataBean.class));
        // the room's running watch timer comes along: 60 s left on live task 101
        TaskPopActivity pop = show(TaskPopActivity.class, new Intent(app, TaskPopActivity.class)
                .putExtra("task_time_number", 60).putExtra("task_id", 101));
        RecyclerView list = pop.findViewById(R.id.rv_task_list);
        assertNotNull(list);
        // live, daily, newcomer sections: title + task each
        assertEquals(6, list.getAdapter().getItemCount());
        View live = row(list, 1);
        // The 60 seconds from task_time_number are shown as minutes and seconds, 01:00; while that
        // count runs, the tap below must write no prop record for Lily.
        assertEquals("01:00", ((TextView) live.findViewById(R.id.tv_record_status)).getText().toString());
        // a live task still counting cannot be claimed
        click(live.findViewById(R.id.tv_record_status));
        assertTrue(server.store().where("prop_records", "uid", LILY).isEmpty());

        View newcomer = row(list, 5); // Lily's profile is complete
        assertEquals("领取", ((TextView) newcomer.findViewById(R.id.tv_record_status)).getText().toString());
        click(newcomer.findViewById(R.id.tv_record_status));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claim adds 10 to Lily's prop count on the user record, and re-reading the same row
        // position shows the claimed label instead of the claim button.
        assertEquals(10, user(LILY).get("prop_num").getAsInt());
        assertEquals("已领取", ((TextView) row(list, 5).findViewById(R.id.tv_record_status)).getText().toString());
    }

    /** J187: with the init answer that the main screen keeps, a live anchor's task popup has both tabs. */
    @Test
    public void taskPopupTabsComeFromTheServersInit() {
        // The presenter runs against a recording view before login and before the popup exists, so
        // the popup finds whatever init data that run left behind; this test sets none by hand.
        new com.cymenia.main.home.MainPresenter(app, new com.cymenia.ShellTestBase.RecordingView()).init();
        login(LILY, true);
        TaskPopActivity pop = show(TaskPopActivity.class, new Intent(app, TaskPopActivity.class));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) pop.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    /** J187/J188: the room's live tasks start their timer; the chest claims one once it is done. */
    @Test
    public void roomTasksStartTheirTimerAndTheChestClaimsADoneOne() {
        // The API is called directly, with no screen involved; blockingFirst waits for the first
        // emission, so each call returns the server's answer synchronously.
        LiveApi api = ServiceManager.getInstance().getDefaultService(LiveApi.class);
        List<LiveTaskBean> tasks = api.getLiveTasks(MIA).blockingFirst().getData();
        assertEquals(1, tasks.size());
        assertEquals(101, tasks.get(0).getTask_id());
        // Record status 2 is the state in which the claim is refused with 400; once the start time
        // is moved back the same task reports status 1 and the claim is accepted.
        assertEquals(2, tasks.get(0).getRecord_status());
        // not watched long enough yet: refused
        assertEquals(400, api.receiveTask(101, MIA).blockingFirst().getCode());

        // Backdating started_at by 61 000 ms makes the recorded watch time just over one minute;
        // the row is changed directly on the object the store returned, and the next getLiveTasks
        // call already reports status 1.
        JsonObject record = server.store().where("task_records", "uid", LILY).get(0);
        record.addProperty("started_at", System.currentTimeMillis() - 61_000);
        assertEquals(1, api.getLiveTasks(MIA).blockingFirst().getData().get(0).getRecord_status());
        assertEquals(200, api.receiveTask(101, MIA).blockingFirst().getCode());
        assertEquals(5, user(LILY).get("prop_num").getAsInt());
        // A successful claim adds 5 to Lily's prop count, and claiming the same task again is
        // refused with 400, so each task pays out once.
        assertEquals(400, api.receiveTask(101, MIA).blockingFirst().getCode());

        // the anchor task info of the other host and the exchange list answer too
        assertEquals(1, api.getJyAnchorTaskInfo().blockingFirst().getData().getDaily_task().size());
        assertEquals(200, api.getPropExchangeList().blockingFirst().getCode());
    }

    // ---- J188: anchor tasks and the Mifan exchange ----

    @Test
    public void anchorTabOpensMifanExchangeWhichSpendsMifan() {
        // Mia is the logged-in anchor with 12 Mifan; the isWelfare argument set below is what
        // makes the use button start an activity here, whereas the next test adds the same
        // fragment with no arguments and gets a dialog instead.
        login(MIA, true);
        user(MIA).addProperty("prop_num", 12);
        Host host = host();
        AnchorTaskFragment tab = new AnchorTaskFragment();
        Bundle args = new Bundle();
        args.putBoolean("isWelfare", true);
        tab.setArguments(args);
        // The fragment goes into the host's android.R.id.custom container with commitNow, so its
        // view exists synchronously and idle then only has to run the pending loads.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        idle();
        View root = tab.getView();
        assertEquals("米粉：12", ((TextView) root.findViewById(R.id.tv_fun_num)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_btn_use).getVisibility());
        click(root.findViewById(R.id.iv_btn_use));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UseMiFanActivity.class.getName(), next.getComponent().getClassName());

        UseMiFanActivity mifan = show(UseMiFanActivity.class, next);
        RecyclerView grid = mifan.findViewById(R.id.rv_task_list);
        assertEquals(4, grid.getAdapter().getItemCount()); // header + 3 rewards
        // the Crown costs 200: refused
        click(row(grid, 3));
        click(mifan.findViewById(R.id.iv_btn_exchange));
        assertEquals("Not enough Mifan", ShadowToast.getTextOfLatestToast());
        // the Rose costs 5: exchanged into the backpack
        click(row(grid, 1));
        click(mifan.findViewById(R.id.iv_btn_exchange));
        assertEquals("兑换成功，可在背包中查看该礼物道具", ShadowToast.getTextOfLatestToast());
        // 12 minus the Rose's 5 leaves 7, and a single backpack row for Mia shows the refused
        // Crown added nothing.
        assertEquals(7, user(MIA).get("prop_num").getAsInt());
        assertEquals(1, server.store().where("backpack", "uid", MIA).size());
    }

    @Test
    public void anchorTabInThePopupOpensTheExchangeDialog() {
        login(MIA, true);
        user(MIA).addProperty("prop_num", 6);
        Host host = host();
        AnchorTaskFragment tab = new AnchorTaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        idle();
        click(tab.getView().findViewById(R.id.iv_btn_use));
        // The dialog is looked up by the tag TaskDialogFragment in the fragment's child manager; a
        // different tag or the host's manager would return null and fail the check below.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                tab.getChildFragmentManager().findFragmentByTag("TaskDialogFragment");
        assertNotNull(dialog);
        View root = dialog.getView();
        assertEquals("米粉：6", ((TextView) root.findViewById(R.id.tv_fun_num)).getText().toString());
        // the first reward (Rose, 5) is selected at once
        click(root.findViewById(R.id.iv_btn_exchange));
        // Worked numbers: starting from 6, one exchange of the preselected Rose leaves 1; the
        // second tap finds 1 below the cost of 5, is refused with a toast, and the backpack still
        // holds one row.
        assertEquals(1, user(MIA).get("prop_num").getAsInt());
        click(root.findViewById(R.id.iv_btn_exchange));
        assertEquals("Not enough Mifan", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().where("backpack", "uid", MIA).size());
    }

    @Test
    public void usageDetailsShowSpentRecords() {
        login(MIA, true);
        user(MIA).addProperty("prop_num", 12);
        // One Rose exchange from 12 Mifan creates the single spent record that the details screen
        // lists later.
        UseMiFanActivity mifan = show(UseMiFanActivity.class, new Intent(app, UseMiFanActivity.class));
        RecyclerView grid = mifan.findViewById(R.id.rv_task_list);
        click(row(grid, 1));
        click(mifan.findViewById(R.id.iv_btn_exchange));
        // reload so the header button carries the records
        mifan = show(UseMiFanActivity.class, new Intent(app, UseMiFanActivity.class));
        // Position 0 of the grid is the header row, whose use button starts the details activity
        // read from the shadow just below.
        click(row(mifan.findViewById(R.id.rv_task_list), 0).findViewById(R.id.iv_btn_use));
        Intent details = shadowOf(mifan).getNextStartedActivity();
        UseDesActivity des = show(UseDesActivity.class, details);
        androidx.viewpager.widget.ViewPager pager = des.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        // The fragment manager's second fragment is taken as the spent-records page, matching
        // pager position 1; its list must hold exactly the one exchange, shown as -5.
        Fragment spent = des.getSupportFragmentManager().getFragments().get(1);
        RecyclerView records = spent.getView().findViewById(R.id.rv_task_list);
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals("-5", ((TextView) row(records, 0).findViewById(R.id.tv_money)).getText().toString());
    }

    // ---- J191: wish setup rows ----

    @Test
    public void wishFormReturnsTheChosenPrize() {
        // Type 1 with an empty record gives a two-row prize list; the controller is built and set
        // up here and added to controllers by hand, then the looper is idled before the list is
        // read.
        ActivityController<FillAnchorWishInfoActivity> c = Robolectric.buildActivity(FillAnchorWishInfoActivity.class,
                new Intent(app, FillAnchorWishInfoActivity.class).putExtra("anchorWishSelectType", 1).putExtra("recordInfo", "{}")).setup();
        controllers.add(c);
        idle();
        FillAnchorWishInfoActivity form = c.get();
        RecyclerView list = form.findViewById(R.id.rv_select);
        assertEquals(2, list.getAdapter().getItemCount());
        click(row(list, 1));
        click(form.findViewById(R.id.uikit_top_bar_right_text));
        // Picking row 1 and tapping the top-bar confirm finishes the form with RESULT_OK and an
        // info extra holding the record as JSON, here with prize_id 2 and coin 520 from the chosen
        // row.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject info = new Gson().fromJson(shadowOf(form).getResultIntent().getStringExtra("info"), JsonObject.class);
        assertEquals("2", info.get("prize_id").getAsString());
        assertEquals("520", info.get("coin").getAsString());
    }

    @Test
    public void wishCountAndJoinWayRefuseMissingValues() {
        // Type 7 shows the count field; confirming while it is empty raises the toast checked
        // below and keeps the form open.
        FillAnchorWishInfoActivity count = show(FillAnchorWishInfoActivity.class,
                new Intent(app, FillAnchorWishInfoActivity.class).putExtra("anchorWishSelectType", 7).putExtra("recordInfo", "{}"));
        assertEquals(View.VISIBLE, count.findViewById(R.id.fl_gift_num).getVisibility());
        click(count.findViewById(R.id.uikit_top_bar_right_text));
        assertEquals("请设置奖励数量", ShadowToast.getTextOfLatestToast());
        assertFalse(count.isFinishing());

        // With an empty record the join-way screen lists two ways and refuses to confirm while no
        // gift is chosen.
        AnchorWishJoinWayActivity joinWay = show(AnchorWishJoinWayActivity.class,
                new Intent(app, AnchorWishJoinWayActivity.class).putExtra("recordInfo", "{}"));
        assertEquals(2, ((RecyclerView) joinWay.findViewById(R.id.rv_select)).getAdapter().getItemCount());
        click(joinWay.findViewById(R.id.uikit_top_bar_right_text));
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        assertFalse(joinWay.isFinishing());

        // with a gift chosen and a count, the join way comes back in the record
        joinWay = show(AnchorWishJoinWayActivity.class, new Intent(app, AnchorWishJoinWayActivity.class)
                .putExtra("recordInfo", "{\"join_gift_id\":\"2\",\"gift_name\":\"Heart\",\"join_gift_type\":\"1\"}"));
        ((EditText) joinWay.findViewById(R.id.et_open_gift_num)).setText("3");
        // The gift arrives through recordInfo and the count is typed into the field; join_type 1
        // and open_gift_num 3 in the result come from those two inputs.
        click(joinWay.findViewById(R.id.uikit_top_bar_right_text));
        JsonObject info = new Gson().fromJson(shadowOf(joinWay).getResultIntent().getStringExtra("info"), JsonObject.class);
        assertEquals("1", info.get("join_type").getAsString());
        assertEquals("3", info.get("open_gift_num").getAsString());
    }

    // ---- J192: the activity countdown ----

    @Test
    public void countdownGoesFromNoticeToDigitsToAnimation() {
        // All data fields are JSON strings: 1 s of notice, 2 s of digits, an animation file served
        // by the test server, and one loop of it.
        CommonActivityCountDownActivity cd = show(CommonActivityCountDownActivity.class,
                new Intent(app, CommonActivityCountDownActivity.class).putExtra("data",
                        "{\"notice_duration\":\"1\",\"count_down\":\"2\",\"animation\":\"" + server.baseUrl() + "files/a.svga\",\"animation_times\":\"1\"}"));
        assertEquals(View.VISIBLE, cd.findViewById(R.id.rl_pre_count_down).getVisibility());
        assertEquals(View.GONE, cd.findViewById(R.id.rl_count_down).getVisibility());
        // idleFor moves the paused main looper on by 1100 ms, just past the 1 s notice, so the
        // notice layout is gone and the digit layout is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, cd.findViewById(R.id.rl_pre_count_down).getVisibility());
        assertEquals(View.VISIBLE, cd.findViewById(R.id.rl_count_down).getVisibility());
        // A further 4000 ms covers the 2 s count and the single animation loop, after which the
        // title is invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.INVISIBLE, cd.findViewById(R.id.iv_title).getVisibility());
        // the animation played its one loop and closed the screen
        assertTrue(cd.isFinishing());
    }

    @Test
    public void countdownWithoutDataRunsOnItsDefaults() {
        CommonActivityCountDownActivity cd = show(CommonActivityCountDownActivity.class,
                new Intent(app, CommonActivityCountDownActivity.class));
        // 3 s of notice, 11 s of digits, then the fade
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16000));
        // 16 000 ms is 2 s more than the 14 s of notice and digits, leaving room for the fade to
        // hide the title.
        assertEquals(View.INVISIBLE, cd.findViewById(R.id.iv_title).getVisibility());
    }

    // ---- J195: in-room web pages ----

    @Test
    public void roomWebPageLoadsAndForwardsRoomEvents() {
        String url = server.baseUrl() + "web/lottery.html";
        LiveRoomWebviewDialog web = show(LiveRoomWebviewDialog.class, new Intent(app, LiveRoomWebviewDialog.class)
                .putExtra("live_room_web_url", url).putExtra("live_room_scale", "0.5"));
        WebView view = web.findViewById(R.id.webview_dialog);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The scale extra 0.5 is checked through the web view's height, which must equal twice the
        // screen width in pixels, that is the width divided by 0.5.
        assertEquals(web.getResources().getDisplayMetrics().widthPixels * 2, view.getLayoutParams().height);
        LotteryH5 lottery = new LotteryH5();
        lottery.setJson("{\"n\":1}");
        // Posting a LotteryH5 on the default EventBus reaches the open dialog, which after an idle
        // has loaded the JSON into loadAPPRealTimeInfo as a javascript: URL; a WebEvent with 1
        // then finishes the dialog.
        EventBus.getDefault().post(lottery);
        idle();
        assertEquals("javascript:loadAPPRealTimeInfo({\"n\":1})", shadowOf(view).getLastLoadedUrl());
        EventBus.getDefault().post(new WebEvent(1));
        idle();
        assertTrue(web.isFinishing());

        // The small page gets the same URL with no scale extra, loads it, and finishes when its
        // background view is tapped.
        SmallWebviewActivity small = show(SmallWebviewActivity.class,
                new Intent(app, SmallWebviewActivity.class).putExtra("live_room_web_url", url));
        assertEquals(url, shadowOf((WebView) small.findViewById(R.id.webview_dialog)).getLastLoadedUrl());
        click(small.findViewById(R.id.view_close_bg));
        assertTrue(small.isFinishing());
    }
}
