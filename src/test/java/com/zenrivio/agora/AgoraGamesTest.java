package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivio.agora.business.p2p.game.GameLotteryActivity;
import com.zenrivio.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.zenrivio.agora.business.p2p.game.MagicCard.GameMagicCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J184 (magic card) and J185 (treasure box, turntable) through their screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraGamesTest extends AgoraTestBase {

    private Intent game(Class<?> screen) {
        // The anchor id goes in as a string, and the scene as 3.
        return new Intent(app, screen).putExtra("anchor_id", String.valueOf(MIA)).putExtra("live_scene", 3);
    }

    /**
     * Class name of the screen a refused draw must open.
     */
    private static String recharge() {
        return "com.cydalin.pay.recharge.RechargeActivity";
    }

    @Test
    public void magicCardDealsFlipsWithBalanceAndSendsToRechargeWithout() {
        GameMagicCardActivity magic = show(GameMagicCardActivity.class, game(GameMagicCardActivity.class));
        // first visit: the guide, and no cards yet, so the start button
        assertEquals(View.VISIBLE, magic.findViewById(R.id.rl_guide_view).getVisibility());
        // Tapping the guide dismisses it and shows the start button.
        click(magic.findViewById(R.id.rl_guide_view));
        assertEquals(View.VISIBLE, magic.findViewById(R.id.rl_open_card_bg).getVisibility());

        click(magic.findViewById(R.id.rl_open_card_bg));
        assertEquals(View.VISIBLE, magic.findViewById(R.id.fl_left_card_bg).getVisibility());
        // Non-digits are stripped from the price label, so only the amount 10 is compared.
        assertEquals("10", text(magic.findViewById(R.id.tv_left_card_price)).replaceAll("\\D", ""));
        assertEquals("140", text(magic.findViewById(R.id.tv_open_all_money)));
        // LILY starts with a balance of 0.
        assertEquals("0", text(magic.findViewById(R.id.tv_money)));

        // no coins: the flip is refused and the dialog leads to recharge
        click(magic.findViewById(R.id.fl_left_card_bg));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        click(refused.findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive));
        assertEquals(recharge(), shadowOf(magic).getNextStartedActivity().getComponent().getClassName());
        // A refused flip writes nothing to LILY's backpack.
        assertTrue(server.store().where("backpack", "uid", LILY).isEmpty());

        // with coins the left card is won: paid, in the backpack, the reward dialog shows it
        user(LILY).addProperty("balance", 50);
        click(magic.findViewById(R.id.fl_left_card_bg));
        // 50 − 10 for the flip leaves 40.
        assertEquals("40", text(magic.findViewById(R.id.tv_money)));
        assertEquals("Rose", text(magic.findViewById(R.id.tv_left_gift_name)));
        assertEquals(1, server.store().where("backpack", "uid", LILY).size());
        // The main looper's clock is advanced 600 ms before the reward dialog is checked, so it
        // may show up to that long after the flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        click(reward.findViewById(R.id.iv_button_ok));

        // perspective shows the next card at a price; refresh deals again
        click(magic.findViewById(R.id.rl_perspective_magic_card));
        // Perspective costs 10: 40 → 30.
        assertEquals(30, user(LILY).get("balance").getAsInt());
        assertEquals("Heart", text(magic.findViewById(R.id.tv_center_gift_name)));
        click(magic.findViewById(R.id.rl_open_select_number));
        // Refresh costs 20: 30 → 10.
        assertEquals(10, user(LILY).get("balance").getAsInt());
    }

    @Test
    public void treasureBoxAndTurntableDrawWithBalanceOnly() {
        GameTreasureBoxActivity box = show(GameTreasureBoxActivity.class, game(GameTreasureBoxActivity.class));
        LinearLayout boxes = box.findViewById(R.id.ll_items);
        assertEquals(2, boxes.getChildCount());
        click(boxes.getChildAt(0));
        assertEquals(recharge(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        user(LILY).addProperty("balance", 250);
        // The second count button is the x10 choice; it must be selected before the box is opened.
        click(((LinearLayout) box.findViewById(R.id.ll_counts)).getChildAt(1)); // x10
        assertTrue(((LinearLayout) box.findViewById(R.id.ll_counts)).getChildAt(1).isSelected());
        click(boxes.getChildAt(0));
        // Ten openings from 250 leave 50, so 20 each, with one backpack row per opening.
        assertEquals("50", text(box.findViewById(R.id.tv_balance)));
        assertEquals(10, server.store().where("backpack", "uid", LILY).size());
        assertEquals(View.VISIBLE, box.findViewById(R.id.tv_result).getVisibility());

        // Same user record, so the turntable starts with the 50 left over from the box.
        GameLotteryActivity turntable = show(GameLotteryActivity.class, game(GameLotteryActivity.class));
        LinearLayout draws = turntable.findViewById(R.id.ll_counts);
        assertEquals(2, draws.getChildCount());
        // Ten draws cost 100, more than the 50 balance, so the turntable leads to recharge.
        click(draws.getChildAt(1)); // ten draws cost 100: refused
        assertEquals(recharge(), shadowOf(turntable).getNextStartedActivity().getComponent().getClassName());
        click(draws.getChildAt(0));
        // One draw costs 10: 50 → 40.
        assertEquals("40", text(turntable.findViewById(R.id.tv_balance)));
        assertTrue(text(turntable.findViewById(R.id.tv_result)).endsWith("x1"));
    }
}
