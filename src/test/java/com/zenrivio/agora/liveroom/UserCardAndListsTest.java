/*
 * Exercises the user card, the room's user lists and the gift wall in one anchor's room, all
 * backed by the fake server's store. Before each test, Lily and Tom are inserted as viewers of
 * broadcast 502. The card is opened with a user id, that record id and the room id, and actions
 * are picked from its action sheet by label. Results are checked in store tables through has() and
 * in list adapters through data(). Who acts depends on the login set at the start of each test.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.dialog.liveuserinfo.GiftListDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomGiftDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserListDialog;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomBlackListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomManagerListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomOnLineUserListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomUserListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * J179 (the user card), J180 (the room's user lists), J181 (the gift wall): Mia's room (broadcast 502) with
 * Lily and Tom watching.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCardAndListsTest extends LiveRoomTestBase {

    /**
     * The broadcast record id shared by the viewers, the card, the lists and the gift wall.
     */
    private static final String RECORD = "502";
    /**
     * The room id is the anchor's uid as text.
     */
    private static final String ROOM = String.valueOf(MIA);

    @Before
    public void watchers() {
        for (int uid : new int[]{LILY, TOM}) {
            JsonObject v = new JsonObject();
            v.addProperty("record_id", RECORD);
            v.addProperty("uid", uid);
            server.store().insert("live_viewers", v);
        }
    }

    /**
     * Searches depth-first for the first TextView whose full text equals the given text, or
     * returns null when none does.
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
     * Fails when no dialog is up; after the sheet button is tapped, the action sheet is the newest
     * dialog.
     */
    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /**
     * Returns the BaseQuickAdapter's data list, so counts do not depend on rows being laid out.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Opens a user's card in Mia's room and picks an item of its action sheet. */
    private void cardAction(Host host, int uid, String item) {
        // A new card is opened on each call, so each action starts from a fresh sheet.
        LiveRoomUserInfoDialog card = showDialog(host, LiveRoomUserInfoDialog.newInstance(String.valueOf(uid), RECORD, ROOM, false));
        click(card.getDialog().findViewById(R.id.im_action_sheet_button));
        // The item is found by its exact visible label in the sheet.
        click(findText(latestDialog(), item));
    }

    /**
     * Returns true when a row has field equal to anchorOrUid and its target column equal to uid.
     * The target column is to_uid for blacks and follows, and uid for every other table. For
     * example, has("live_mutes", MIA, "anchor_id", TOM) needs anchor_id MIA and uid TOM.
     */
    private boolean has(String table, int anchorOrUid, String field, int uid) {
        for (JsonObject r : server.store().table(table)) {
            if (r.get(field).getAsInt() == anchorOrUid && r.get(table.equals("blacks") || table.equals("follows") ? "to_uid" : "uid").getAsInt() == uid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAnchorsCardMutesBlocksAndPromotesAndTheListsShowIt() {
        login(MIA);
        Host host = host();
        LiveRoomUserInfoDialog card = showDialog(host, LiveRoomUserInfoDialog.newInstance(String.valueOf(TOM), RECORD, ROOM, false));
        assertEquals("Tom", text(card.getDialog().getWindow().getDecorView(), R.id.tv_dialog_username));
        // The follow is made from the card as Mia, so the follows row has uid Mia and to_uid Tom.
        click(card.getDialog().findViewById(R.id.tv_live_room_follow));
        assertTrue(has("follows", MIA, "uid", TOM));

        cardAction(host, TOM, "禁言（24h)");
        assertTrue(has("live_mutes", MIA, "anchor_id", TOM));
        cardAction(host, TOM, "拉黑");
        assertTrue(has("blacks", MIA, "uid", TOM));
        cardAction(host, LILY, "设置为管理员");
        // Lily becomes a manager; the two steps above muted Tom and added him to the blacks table.
        assertTrue(has("live_managers", MIA, "anchor_id", LILY));

        LiveRoomUserListDialog lists = showDialog(host, LiveRoomUserListDialog.newInstance(RECORD, ROOM, true, ROOM, false));
        // Layout lets the lists dialog create its child fragments and their views, which are then
        // picked by fragment type.
        layout(lists.getDialog().getWindow().getDecorView());
        RecyclerView online = null, muted = null, blacks = null, managers = null;
        for (Fragment f : lists.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveRoomOnLineUserListFragment) {
                online = f.getView().findViewById(R.id.rv_online_user_list);
            } else if (f instanceof LiveRoomUserListFragment) {
                muted = f.getView().findViewById(R.id.rv_user_list);
            } else if (f instanceof LiveRoomBlackListFragment) {
                blacks = f.getView().findViewById(R.id.rv_user_list);
            } else if (f instanceof LiveRoomManagerListFragment) {
                managers = f.getView().findViewById(R.id.rv_user_list);
            }
        }
        // The lists hold two online users (the seeded viewers), one manager, one black and one
        // muted user, Tom.
        assertEquals(2, data(online).size());
        assertEquals(1, data(managers).size());
        assertEquals(1, data(blacks).size());
        assertEquals(1, data(muted).size());
        assertEquals("Tom", text(row(muted, 0), R.id.tv_live_list_username));

        // lifting the mute from the mute list
        click(row(muted, 0).findViewById(R.id.tv_live_list_set_mute));
        assertTrue(server.store().table("live_mutes").isEmpty());
        assertTrue(data(muted).isEmpty());
    }

    /** The card's "to next" counts: Tom, grade 1 with 1200 experience, and anchor grade 0. */
    @Test
    public void theCardShowsWhatTheNextGradesNeed() {
        user(TOM).addProperty("user_exp", 1200);
        LiveRoomUserInfoDialog card = showDialog(host(), LiveRoomUserInfoDialog.newInstance(String.valueOf(TOM), RECORD, ROOM, false));
        // A count of 800 for Tom's 1200 experience puts the next user grade at 1200 + 800 = 2000.
        // The 1000 is what anchor grade 0 needs to reach the next anchor grade.
        assertEquals("800", text(card.getDialog().getWindow().getDecorView(), R.id.tv_user_score));
        assertEquals("1000", text(card.getDialog().getWindow().getDecorView(), R.id.tv_anchor_score));
    }

    @Test
    public void aViewerCanOnlyReportAndCannotMute() {
        Host host = host();
        // No login is set, so the card is opened as a plain viewer.
        LiveRoomUserInfoDialog card = showDialog(host, LiveRoomUserInfoDialog.newInstance(String.valueOf(TOM), RECORD, ROOM, false));
        click(card.getDialog().findViewById(R.id.im_action_sheet_button));
        View sheet = latestDialog();
        assertNotNull(findText(sheet, "举报"));
        assertEquals(null, findText(sheet, "禁言（24h)"));
        // the server refuses a viewer's mute as well
        assertEquals(403, LiveRoomApi.muteUser(RECORD, TOM, 1).blockingFirst().getCode());
        assertTrue(server.store().table("live_mutes").isEmpty());
    }

    @Test
    public void giftWallShowsLitAndUnlitGiftsAndLightsOneWithBalance() {
        JsonObject rose = new JsonObject();
        rose.addProperty("uid", TOM);
        rose.addProperty("to_uid", MIA);
        rose.addProperty("gift_id", 1);
        rose.addProperty("num", 1);
        rose.addProperty("coin", 10);
        // One gift has already gone to Mia, so gift 1 is lit and the other gifts in the seeded
        // table are unlit.
        server.store().insert("gift_records", rose);
        int gifts = server.store().table("gifts").size();

        Host host = host();
        LiveRoomGiftDialog wall = showDialog(host, LiveRoomGiftDialog.newInstance(String.valueOf(MIA), RECORD));
        View v = wall.getDialog().getWindow().getDecorView();
        assertEquals(1, data(v.findViewById(R.id.rcv_receive)).size());
        assertEquals(gifts - 1, data(v.findViewById(R.id.rcv_un_receive)).size());

        // light the first unlit gift: refused without balance, sent with it
        click(v.findViewById(R.id.rl_btn_nu_bright));
        GiftListDialog unlit = (GiftListDialog) host.getSupportFragmentManager().findFragmentByTag(GiftListDialog.class.getSimpleName());
        RecyclerView list = unlit.getDialog().findViewById(R.id.rcv_list);
        click(row(list, 0));
        click(latestDialog().findViewById(R.id.tv_btn_ok));
        // Without balance the confirm sends nothing, and Mia still has only Tom's record.
        assertEquals(1, server.store().where("gift_records", "to_uid", MIA).size());

        user(LILY).addProperty("balance", 1000);
        // The newest dialog's confirm is tapped again, now that Lily has a balance of 1000.
        click(latestDialog().findViewById(R.id.tv_btn_ok));
        assertEquals(2, server.store().where("gift_records", "to_uid", MIA).size());
        // The + 1 makes this check that Lily has exactly one record: 1 + 1 = 2.
        assertEquals(2, server.store().where("gift_records", "uid", LILY).size() + 1);
    }
}
