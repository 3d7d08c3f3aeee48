/*
 * Opens the room's side panels against the fake server and checks their data, taps and store
 * changes. The panels covered are the guard and fans-club sheet, the more-buttons and games
 * dialogs, the banner list, the medal wall and its detail. The last test checks the room's local
 * flags and caches. Panels are shown on a Host through showDialog or an Intent. List sizes are
 * read from BaseQuickAdapter data rather than from laid-out rows. Balances in the store's user
 * rows are changed between steps, so a refused purchase becomes a paid one.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydalin.pay.recharge.RechargeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.GameListDialog;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.LiveButtonMoreDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.zenrivio.agora.dialog.liveuserinfo.banner.BannerListFragment;
import com.zenrivio.agora.guard.GuardGoddessDialogActivity;
import com.zenrivio.agora.medal.detail.MedalDetailDialog;
import com.zenrivio.agora.ui.medal.GiftWallDialog;
import com.zenrivio.agora.utils.CommonUtils;
import com.zenrivio.agora.utils.GiftNumCache;
import com.zenrivio.agora.utils.ThankArticleCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J182 (fans club and guard), J183 (more buttons and games), J194 (room banners), J197 (medal wall and
 * details), J202 (live-room flags and caches).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPanelsTest extends LiveRoomTestBase {

    /**
     * Searches depth-first from root for a TextView whose whole text equals the given text. It
     * returns the first hit in child order, or null when nothing matches.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test when no dialog has been shown; otherwise returns the newest dialog's decor
     * view for text searches.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /**
     * Reads the adapter's data instead of laid-out rows, so counts include items not bound on
     * screen. The list must use a BaseQuickAdapter, or the cast throws.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void guardSheetJoinsTheFansClubOnlyWithBalance() {
        // the app's init data opens both tabs (as the server's init answer does)
        appContext.setAppInitData(new Gson().fromJson("{\"fansclub_config\":{\"open_fans\":1,\"open_guard\":1}}", AppInitDataBean.class));
        Host host = host();
        AppNavigator.openGuardGoddess(host, String.valueOf(MIA), false);
        // The navigator's start is caught by the host's shadow, and show() then builds the sheet
        // from that same intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GuardGoddessDialogActivity.class.getName(), started.getComponent().getClassName());
        GuardGoddessDialogActivity sheet = show(GuardGoddessDialogActivity.class, started);
        // Lays out the decor view before any clicks, so the sheet's list rows are bound.
        layout(sheet.getWindow().getDecorView());

        // no balance: the join is refused and the recharge question leads to the recharge page
        click(sheet.findViewById(R.id.tv_join_fans));
        assertTrue(server.store().table("fans_members").isEmpty());
        // The button is found by its label in the newest dialog. It starts RechargeActivity from
        // the sheet, not from the host.
        click(findText(dialogView(), "充值"));
        assertEquals(RechargeActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        // with balance the fans club is joined and paid for; the button gives way to the member tip
        user(LILY).addProperty("balance", 1000);
        click(sheet.findViewById(R.id.tv_join_fans));
        List<JsonObject> members = server.store().where("fans_members", "uid", LILY);
        assertEquals(1, members.size());
        assertEquals(MIA, members.get(0).get("anchor_id").getAsInt());
        // Joining costs 100: 1000 - 100 = 900 left.
        assertEquals(900, user(LILY).get("balance").getAsInt());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_join_fans).getVisibility());

        // the guard tab: picking the second tier shows its price; it costs more than what is left
        RecyclerView tiers = sheet.findViewById(R.id.rv_guard_list);
        assertEquals(2, data(tiers).size());
        click(row(tiers, 1));
        // The second tier costs 1000, more than the 900 left. Joining the guard therefore writes
        // nothing, and Lily keeps one fans_members row.
        assertEquals("1000", ((TextView) sheet.findViewById(R.id.tv_need_price)).getText().toString());
        click(sheet.findViewById(R.id.tv_join_guard_team));
        assertEquals(1, server.store().where("fans_members", "uid", LILY).size());
    }

    @Test
    public void moreButtonsAndGamesComeFromTheServerAndReportTheirJumps() {
        Host host = host();
        LiveButtonMoreDialog viewer = LiveButtonMoreDialog.newInstance(false);
        List<String> jumps = new ArrayList<>();
        // The callback records only the jump type, so "[1]" means the second button's type is 1.
        viewer.setCallback((type, url, scale) -> jumps.add(type + ""));
        showDialog(host, viewer);
        RecyclerView sections = viewer.getDialog().findViewById(R.id.rv_button_list);
        // Row 0 of the sections list is the first section, and its own inner list holds the
        // buttons.
        View fun = row(sections, 0);
        assertEquals("Fun", text(fun, R.id.tv_button_list_title));
        RecyclerView buttons = fun.findViewById(R.id.rv_more_button);
        assertEquals(2, data(buttons).size());
        click(row(buttons, 1).findViewById(R.id.ll_total));
        assertEquals("[1]", jumps.toString());

        // The anchor's variant begins with a different first section, Tools.
        LiveButtonMoreDialog anchor = LiveButtonMoreDialog.newInstance(true);
        showDialog(host, anchor);
        assertEquals("Tools", text(row((RecyclerView) anchor.getDialog().findViewById(R.id.rv_button_list), 0), R.id.tv_button_list_title));

        GameListDialog games = new GameListDialog();
        List<String> picked = new ArrayList<>();
        games.setListener(new GameListDialog.OnGameClickListener() {
            @Override
            public void onUrlClick(String url, String ratio) {
                // Keeps only the url's last path segment plus the ratio, so the check does not
                // depend on the host part of the seeded url.
                picked.add(url.substring(url.lastIndexOf('/') + 1) + "@" + ratio);
            }

            @Override
            public void onTypeTwoClick() {
                picked.add("treasure");
            }

            @Override
            public void onTypeThreeClick() {
                picked.add("magic card");
            }
        });
        showDialog(host, games);
        RecyclerView gameList = games.getDialog().findViewById(R.id.rv_games);
        // The three rows hit the url callback, then the type-two callback, then the type-three
        // callback, in list order.
        for (int i = 0; i < 3; i++) {
            click(row(gameList, i));
        }
        assertEquals("[game_draw.html@0.75, treasure, magic card]", picked.toString());
    }

    @Test
    public void bannerListRotatesTheRankEveryFiveSecondsAndOpensItsPage() {
        Host host = host();
        BannerListFragment banners = showDialog(host, BannerListFragment.newInstance(String.valueOf(MIA), "502"));
        RecyclerView list = banners.getDialog().findViewById(R.id.rl_banner_list);
        assertEquals(2, data(list).size());
        View rank = row(list, 0);
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_rank_bg).getVisibility());
        assertEquals("Week rank", text(rank, R.id.tv_banner_tip));
        // Mia's income is the second of the seed: she is placed 2nd
        assertEquals("当前排名 2", text(rank, R.id.tv_user_now_rank));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_rank_bg).getVisibility());

        // Five simulated seconds turn the rank banner's tip from Week rank to Day rank.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Day rank", text(row(list, 0), R.id.tv_banner_tip));

        // Tapping the banner image starts LiveRoomWebviewDialog as an activity. Its url extra ends
        // with the week page, with the room's anchor and record ids as the query.
        click(row(list, 0).findViewById(R.id.iv_banner_image_bg));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRoomWebviewDialog.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("live_room_web_url").endsWith("rank_week.html?anchor_id=10002&record_id=502"));
    }

    @Test
    public void medalWallListsTheSeriesAndOpensTheMedalsOfOne() {
        // With 12 gifts sent, the first medal of the series counts as got and the second does not.
        user(MIA).addProperty("gifts_sent", 12);
        Host host = host();
        GiftWallDialog wall = showDialog(host, GiftWallDialog.getInstance(String.valueOf(MIA)));
        RecyclerView series = wall.getDialog().findViewById(R.id.rv_medal_wall);
        assertEquals(2, data(series).size());
        assertEquals("Gift star", text(row(series, 0), R.id.tv_medal_name));

        // Tapping a series opens MedalDetailDialog on the host, where it is found with its class
        // name as the tag.
        click(row(series, 0));
        MedalDetailDialog detail = (MedalDetailDialog) host.getSupportFragmentManager()
                .findFragmentByTag(MedalDetailDialog.class.getSimpleName());
        assertNotNull(detail);
        RecyclerView medals = detail.getDialog().findViewById(R.id.rv_medal_list);
        List<?> got = data(medals);
        assertEquals(2, got.size());
        assertEquals(1, ((com.zalvotix.usermanager.model.MedalBean) got.get(0)).getIs_get());
        assertEquals(0, ((com.zalvotix.usermanager.model.MedalBean) got.get(1)).getIs_get());
    }

    @Test
    public void roomFlagsAndCachesAreKept() {
        // Both flags are stored and then read back through the app context.
        ThankArticleCache.setOpenHiddenGiftGif(app, true);
        ThankArticleCache.setOpenHiddenOtherRoomMessage(app, true);
        assertTrue(ThankArticleCache.isOpenHiddenGiftGif(app));
        assertTrue(ThankArticleCache.isOpenHiddenOtherRoomMessage(app));
        // consumeFirstOpenPet returns true on the first call only; the second call gets false.
        assertTrue(ThankArticleCache.consumeFirstOpenPet(app));
        assertFalse(ThankArticleCache.consumeFirstOpenPet(app));

        GiftNumCache.getInstance(app).putValue("gift_7", 66);
        // The stored 66 wins over the default of 1 passed to getValue.
        assertEquals(66, GiftNumCache.getInstance(app).getValue("gift_7", 1));

        // HMAC-SHA1 in Base64 (with the line end of Base64.DEFAULT)
        assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=\n", CommonUtils.hmacSha1("The quick brown fox jumps over the lazy dog", "key"));
    }
}
