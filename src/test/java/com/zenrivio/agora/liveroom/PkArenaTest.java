package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.business.live.liveroom.LiveRoomActivity;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J176: the PK arena of anchors (matching, inviting, answering an invite, the invite switch, the records).
 */
@RunWith(RobolectricTestRunner.class)
public class PkArenaTest extends LiveRoomTestBase {

    private PKArenaActivity arena(int type, int pkId, PKMessageBean bean) {
        Intent intent = new Intent(app, PKArenaActivity.class).putExtra("type", type).putExtra("pk_id", pkId);
        if (bean != null) {
            intent.putExtra("pk_bean", bean);
        }
        return show(PKArenaActivity.class, intent);
    }

    private List<JsonObject> pks(int from, int to) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject pk : server.store().table("live_pks")) {
            if (pk.get("from_uid").getAsInt() == from && pk.get("to_uid").getAsInt() == to) {
                found.add(pk);
            }
        }
        return found;
    }

    @Test
    public void randomMatchPairsTwoWaitingAnchorsAndTheInvitedOneAccepts() {
        // Mia already asked for a random match; Lily asks now and is paired with her
        JsonObject waiting = new JsonObject();
        waiting.addProperty("uid", MIA);
        waiting.addProperty("is_rank", 0);
        server.store().insert("pk_waiting", waiting);

        PKArenaActivity lily = arena(0, 0, null);
        click(lily.findViewById(R.id.tv_pk_by_random));
        click(lily.findViewById(R.id.btn_pk));

        List<JsonObject> invites = pks(LILY, MIA);
        assertEquals(1, invites.size());
        assertEquals(0, invites.get(0).get("status").getAsInt());
        assertTrue(server.store().table("pk_waiting").isEmpty());
        // the waiting page shows the random PK
        assertEquals("随机PK", text(lily.findViewById(android.R.id.content), R.id.tv_waiting_title));

        // Mia's arena opens on the invite and she accepts it
        login(MIA);
        int pkId = invites.get(0).get("id").getAsInt();
        PKArenaActivity mia = arena(1, pkId, new PKMessageBean(pkId, "", "Lily", 1, 0, 0, 0, 0));
        assertEquals("Lily", text(mia.findViewById(android.R.id.content), R.id.tv_pk_accept_nickname));
        click(mia.findViewById(R.id.btn_accept_pk));
        assertEquals(1, invites.get(0).get("status").getAsInt());
        assertTrue(mia.isFinishing());
    }

    @Test
    public void aLonelyMatchWaitsAndRefusingAfterTheFreeOneNeedsBalance() {
        PKArenaActivity lily = arena(0, 0, null);
        click(lily.findViewById(R.id.tv_pk_by_rank));
        click(lily.findViewById(R.id.btn_pk));
        // nobody else asked: Lily now waits for a ranked match and no invite is made
        assertEquals(1, server.store().where("pk_waiting", "uid", LILY).size());
        assertTrue(pks(LILY, MIA).isEmpty());

        // Mia refuses two invites: the first is free, the second costs more than her balance
        login(MIA);
        for (int i = 0; i < 2; i++) {
            JsonObject pk = new JsonObject();
            pk.addProperty("from_uid", LILY);
            pk.addProperty("to_uid", MIA);
            pk.addProperty("status", 0);
            server.store().insert("live_pks", pk);
        }
        List<JsonObject> invites = pks(LILY, MIA);
        for (JsonObject pk : invites) {
            int pkId = pk.get("id").getAsInt();
            PKArenaActivity mia = arena(1, pkId, new PKMessageBean(pkId, "", "Lily", 1, 0, 1, 20, 0));
            click(mia.findViewById(R.id.btn_reject_pk));
        }
        assertEquals(2, invites.get(0).get("status").getAsInt());
        assertEquals(0, invites.get(1).get("status").getAsInt());
        // the refused payment opens the recharge question
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingInvitesBlocksThemAndTheRecordsShowTheWinRate() {
        login(MIA);
        PKArenaActivity mia = arena(0, 0, null);
        click(mia.findViewById(R.id.ll_refuse_invited));
        assertEquals(2, user(MIA).get("pk_flag").getAsInt());

        // Mia's records: she won one of her two PKs of the seed
        click(mia.findViewById(R.id.tv_pk_record));
        View page = mia.findViewById(android.R.id.content);
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_total_num)).getText().toString().replaceAll("\\D", ""));
        RecyclerView records = page.findViewById(R.id.rv_user_list);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size());

        // an invite to Mia from the anchor list is now refused by the server
        login(LILY);
        PKArenaActivity lily = arena(0, 0, null);
        click(lily.findViewById(R.id.tv_pk_by_appoint));
        RecyclerView anchors = lily.findViewById(R.id.rv_user_list);
        View miaRow = row(anchors, 0);
        assertEquals("Mia", text(miaRow, R.id.tv_anchor));
        click(miaRow.findViewById(R.id.btn_waiting_pk));
        assertEquals("The anchor does not accept PK invites", ShadowToast.getTextOfLatestToast());
        assertTrue(pks(LILY, MIA).isEmpty());
    }

    // Lily on air (the IM account here): Mia's invite from the anchor list opens Lily's arena on the invite
    @Test
    public void anInviteReachesTheInvitedAnchorsRoomAndOpensTheArena() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("im" + LILY, server.store().login(server.store().user(LILY)).imToken));
        LiveRoomActivity room = show(LiveRoomActivity.class, new Intent(app, LiveRoomActivity.class).putExtra("live_room_id", "10001")
                .putExtra("live_record_id", "501").putExtra("push_stream_url", "rtmp://push/lily"));
        login(MIA);
        PKArenaActivity mia = arena(0, 0, null);
        click(mia.findViewById(R.id.tv_pk_by_appoint));
        click(row((RecyclerView) mia.findViewById(R.id.rv_user_list), 0).findViewById(R.id.btn_waiting_pk));
        Intent invite = shadowOf(room).getNextStartedActivity();
        assertEquals(1, invite.getIntExtra("type", 0));
        assertEquals(pks(MIA, LILY).get(0).get("id").getAsInt(), invite.getIntExtra("pk_id", 0));
        assertEquals("Mia", ((PKMessageBean) invite.getSerializableExtra("pk_bean")).getNickname());
    }
}
