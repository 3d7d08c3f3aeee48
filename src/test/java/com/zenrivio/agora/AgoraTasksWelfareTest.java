/*
 * Exercises the task list, the anchor task popup, the recharge gift bag, the welfare chest and the
 * wish setup screen with Robolectric, asserting on list rows, toasts, started intents and rows
 * written to the server's store. Screens are launched with the base class's show, driven by click,
 * and advanced by idling the main looper. One test routes RxJava's io scheduler onto the main
 * looper so the server's answer arrives after the screen is built. The wish test answers each form
 * it opens with the answer helper, and it registers the test instance on the default EventBus only
 * around the final submit, so webEvents counts just the events that submit posts.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivomex.base.webview.event.WebEvent;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.zenrivio.agora.business.rechargetask.RoomGiftBagAndTaskActivity;
import com.zenrivio.agora.business.task.P2pTaskPopActivity;
import com.zenrivio.agora.business.task.TaskInfoActivity;
import com.zenrivio.agora.business.wish.AnchorWishSettingActivity;
import com.zenrivio.agora.ui.welfare.ChestDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J187 (task list screen, anchor task popup), J189 (the room's recharge tasks), J190 (welfare chest), J191 (wish
 * setup and submit) through their screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraTasksWelfareTest extends AgoraTestBase {

    // ---- J187 ----

    @Test
    public void taskScreenClaimsADoneTaskAndAnchorPopupFillsItsTabs() {
        // perfect_info_status 0 leaves the profile task undone, so row 5 shows a button that
        // leaves the list rather than a claim.
        user(LILY).addProperty("perfect_info_status", 0);
        TaskInfoActivity tasks = show(TaskInfoActivity.class, new Intent(app, TaskInfoActivity.class));
        RecyclerView list = tasks.findViewById(R.id.rv_task_list);
        assertEquals(6, list.getAdapter().getItemCount());
        // the daily sign-in task is done: claimed, its Mifan added, the row redrawn
        click(row(list, 3).findViewById(R.id.tv_record_status));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // With the title-plus-task layout, position 3 is the daily task; claiming it takes Lily's
        // prop count to 2.
        assertEquals(2, user(LILY).get("prop_num").getAsInt());
        assertEquals("已领取", text(row(list, 3).findViewById(R.id.tv_record_status)));
        // the profile task is still to do: its button opens its page and closes the list
        click(row(list, 5).findViewById(R.id.tv_record_status));
        assertTrue(tasks.isFinishing());

        login(MIA, true);
        user(MIA).addProperty("live_minutes_today", 30);
        // the answer comes after the tabs are made, as it does from the network
        RxJavaPlugins.setIoSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        P2pTaskPopActivity pop = show(P2pTaskPopActivity.class, new Intent(app, P2pTaskPopActivity.class));
        List<Fragment> tabs = pop.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        RecyclerView daily = tabs.get(0).getView().findViewById(R.id.rv_task_list);
        assertEquals(1, daily.getAdapter().getItemCount());
        assertEquals("30/30", text(row(daily, 0).findViewById(R.id.tv_progress)));
        assertEquals("已完成", text(row(daily, 0).findViewById(R.id.tv_status)));
        RecyclerView week = tabs.get(1).getView().findViewById(R.id.rv_task_list);
        assertEquals("进行中", text(row(week, 0).findViewById(R.id.tv_status)));
        click(pop.findViewById(R.id.rl_finish));
        assertTrue(pop.isFinishing());
    }

    // ---- J189 ----

    @Test
    public void roomGiftBagShowsRechargeTasksWithTheShortfallAndOpensRecharge() {
        // With open_live_recharge at 1 the gift bag adds its page; without it, as the next test
        // shows, no fragments are added at all.
        appContext.setAppInitData(new Gson().fromJson("{\"user_daily_recharge\":{\"open_live_recharge\":1}}", AppInitDataBean.class));
        RoomGiftBagAndTaskActivity bag = show(RoomGiftBagAndTaskActivity.class, new Intent(app, RoomGiftBagAndTaskActivity.class));
        Fragment page = bag.getSupportFragmentManager().getFragments().get(0);
        View root = page.getView();
        assertEquals("今日已充值：0元", text(root.findViewById(R.id.tv_user_recharge_money)));
        RecyclerView list = root.findViewById(R.id.rv_task_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // only the first unclaimed task shows what is missing; nothing is paid, so nothing to claim
        assertEquals("还差30.0元可领", text(row(list, 0).findViewById(R.id.tv_record_status)));
        assertEquals("待领取", text(row(list, 1).findViewById(R.id.tv_record_status)));
        // Lily has paid 0, so the first task shows a 30.0 shortfall, and tapping its status area
        // must write no welfare claim.
        click(row(list, 0).findViewById(R.id.ll_record_status));
        assertTrue(server.store().where("welfare_claims", "uid", LILY).isEmpty());
        assertEquals("x30", text(((RecyclerView) row(list, 0).findViewById(R.id.rv_task_gift_list)).getChildAt(0)
                .findViewById(R.id.tv_gift_num)));

        click(root.findViewById(R.id.iv_goto_recharge));
        Intent recharge = shadowOf(bag).getNextStartedActivity();
        assertNotNull(recharge);
        // Only the class name in the started intent is checked; the recharge screen itself is
        // never shown.
        assertEquals("com.cydalin.pay.recharge.RechargeActivity", recharge.getComponent().getClassName());
    }

    @Test
    public void roomGiftBagWithTheSwitchOffHasNoTabs() {
        RoomGiftBagAndTaskActivity bag = show(RoomGiftBagAndTaskActivity.class, new Intent(app, RoomGiftBagAndTaskActivity.class));
        assertTrue(bag.getSupportFragmentManager().getFragments().isEmpty());
    }

    // ---- J190 ----

    @Test
    public void chestOpensOnceAndShowsItsRewards() {
        Host host = host();
        ChestDialog chest = new ChestDialog();
        // A one-element array lets the lambda count dismiss calls, because a local captured by a
        // lambda must be effectively final.
        int[] dismissed = {0};
        chest.setDismissListener(() -> dismissed[0]++);
        chest.show(host.getSupportFragmentManager(), "chest");
        idle();
        View left = chest.getView().findViewById(R.id.svga_left_chest);
        click(left);
        // further taps while it opens are ignored
        click(chest.getView().findViewById(R.id.svga_right_chest));
        // The first tap opens the chest on the server at once, giving Lily three backpack rows,
        // and the right-chest tap while it opens adds none.
        assertEquals(3, server.store().where("backpack", "uid", LILY).size());
        // 1600 ms lets the opening play out before the rewards dialog appears; it is read as the
        // latest dialog shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog rewards = ShadowDialog.getLatestDialog();
        assertTrue(rewards.isShowing());
        RecyclerView list = rewards.findViewById(R.id.rv_magic_card_reward);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rose", text(row(list, 0).findViewById(R.id.tv_rewards_title)));
        assertEquals("x3", text(row(list, 0).findViewById(R.id.tv_rewards_number)));
        click(rewards.findViewById(R.id.iv_button_ok));
        assertFalse(rewards.isShowing());
        // Closing the rewards with OK fires the chest's dismiss listener exactly once.
        assertEquals(1, dismissed[0]);

        // a second chest is refused by the server and the page closes without rewards
        ChestDialog again = new ChestDialog();
        again.show(host.getSupportFragmentManager(), "chest2");
        idle();
        click(again.getView().findViewById(R.id.svga_center_chest));
        // The refused second open removes the dialog from its manager and leaves the backpack at
        // three rows.
        assertFalse(again.isAdded());
        assertEquals(3, server.store().where("backpack", "uid", LILY).size());
    }

    // ---- J191 ----

    private final List<WebEvent> webEvents = new ArrayList<>();

    /**
     * EventBus calls this on the posting thread while the test instance is registered, recording
     * each WebEvent the wish screen posts.
     */
    @Subscribe
    public void onWebEvent(WebEvent event) {
        webEvents.add(event);
    }

    /** Answers the form the screen opened as the forms do: the record it was given, with the chosen fields. */
    private static void answer(Activity screen, String fields) {
        // Takes the latest for-result intent the screen started, merges the given fields into its
        // recordInfo, and returns the merged record as the info extra with RESULT_OK, then idles
        // so the screen applies it.
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        Gson gson = new Gson();
        JsonObject record = gson.fromJson(form.getStringExtra("recordInfo"), JsonObject.class);
        // Gson returns null for a missing or empty recordInfo string, so an empty object takes its
        // place.
        if (record == null) {
            record = new JsonObject();
        }
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : gson.fromJson(fields, JsonObject.class).entrySet()) {
            // JsonObject.add replaces a key that is already present, so the chosen fields override
            // the record's own values.
            record.add(e.getKey(), e.getValue());
        }
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("info", gson.toJson(record)));
        idle();
    }

    @Test
    public void wishSetupRefusesMissingValuesAndSubmitsAFullOne() {
        login(MIA, true);
        AnchorWishSettingActivity wish = show(AnchorWishSettingActivity.class, new Intent(app, AnchorWishSettingActivity.class));
        // A submit with nothing set is refused on the join way first; each later submit fails on
        // the next missing field in turn.
        click(wish.findViewById(R.id.tv_submit));
        assertEquals("请设置参与方式", ShadowToast.getTextOfLatestToast());

        // each row opens its form with its request code; the answers come back into the record
        click(wish.findViewById(R.id.rl_join_way));
        answer(wish, "{\"join_type\":\"1\",\"join_type_name\":\"Send a gift\",\"join_gift_id\":\"2\",\"gift_name\":\"Heart\","
                + "\"join_gift_type\":\"1\",\"open_gift_num\":\"3\"}");
        // The join-way row joins type name, gift name and count, giving Send a gift:Heartx3.
        assertEquals("Send a gift:Heartx3", text(wish.findViewById(R.id.tv_join_way)));
        click(wish.findViewById(R.id.tv_submit));
        assertEquals("请设置参与对象", ShadowToast.getTextOfLatestToast());
        click(wish.findViewById(R.id.rl_participants));
        answer(wish, "{\"scope\":\"1\",\"scope_name\":\"Everyone in the room\"}");
        click(wish.findViewById(R.id.rl_lottery_rewards));
        answer(wish, "{\"prize_id\":\"2\",\"prize_name\":\"Crown x1\",\"coin\":\"520\"}");
        // a prize without a count is refused
        click(wish.findViewById(R.id.tv_submit));
        assertEquals("请设置奖励数量", ShadowToast.getTextOfLatestToast());
        // No wish row is stored while any field is missing.
        assertTrue(server.store().where("wishes", "uid", MIA).isEmpty());

        click(wish.findViewById(R.id.rl_number_of_rewards));
        answer(wish, "{\"prize_num\":\"2\"}");
        assertEquals(View.VISIBLE, wish.findViewById(R.id.tv_fee_info).getVisibility());
        // Registering only around the final submit keeps earlier events out of webEvents; the
        // finally block unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            click(wish.findViewById(R.id.tv_submit));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("Wish submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(wish.isFinishing());
        // Exactly one WebEvent is posted, and the stored wish carries the prize, count and scope
        // from the answers.
        assertEquals(1, webEvents.size());
        JsonObject saved = server.store().where("wishes", "uid", MIA).get(0);
        assertEquals("2", saved.get("prize_id").getAsString());
        assertEquals("2", saved.get("prize_num").getAsString());
        assertEquals("1", saved.get("scope").getAsString());

        // opened again, the screen shows the saved wish
        AnchorWishSettingActivity again = show(AnchorWishSettingActivity.class, new Intent(app, AnchorWishSettingActivity.class));
        // A fresh screen for the same anchor reads the stored wish back into its rows.
        assertEquals("Crown x1", text(again.findViewById(R.id.tv_lottery_rewards)));
        assertEquals("Everyone in the room", text(again.findViewById(R.id.tv_participants)));
    }
}
