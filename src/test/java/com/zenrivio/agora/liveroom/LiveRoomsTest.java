package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledex.router.Router;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.MessageDelivery;
import com.raldalio.messagecenter.im.IMMessageHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.cydalin.pay.firstrecharge.FirstRechargeActivity;
import com.raldalio.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.eldania.network.ServiceManager;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveApi;
import com.zenrivio.agora.bean.PKMessageBean;
import beautykit.sdk.beauty.dialog.BeautyOptionsDialog;
import com.zenrivio.agora.business.live.liveroom.LiveRoomActivity;
import com.zenrivio.agora.business.p2p.game.GameLotteryActivity;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.zenrivio.agora.business.live.liveroom.thankuser.ThankUserListActivity;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.zenrivio.agora.business.live.livelist.LiveListPresenter;
import com.zenrivio.agora.business.live.livelist.LiveSlideDetailActivity;
import com.zenrivio.agora.business.live.liveroom.LiveRoomRouter;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.GameListDialog;
import com.zenrivio.agora.dialog.liveuserinfo.GiftListDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomGiftDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserListDialog;
import com.zenrivio.agora.sticker.StickerSelectDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live rooms as the app opens them: the viewer's room (LiveSlideDetailActivity with
 * PortraitLiveManager) from the home's room route, and the anchor's room (LiveRoomActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest extends LiveRoomTestBase {

    /** The room-message helper registers with the IM stand-in on first use: each test's IM starts empty. */
    @Before
    public void freshRoomMessageHelper() throws Exception {
        Field instance = IMMessageHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lily opens Mia's broadcast (502) the way the home list does, through the av_chat/live_room route. */
    private LiveSlideDetailActivity viewerRoom(String recordId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10001", server.store().login(server.store().user(10001)).imToken));
        return openRoom(recordId);
    }

    /** The logged-in user opens a broadcast through the av_chat/live_room route. */
    private LiveSlideDetailActivity openRoom(String recordId) {
        Host host = host();
        Router.getInstance().build("mmffapp://com.mmff.ffmm/av_chat/live_room").withString("record_id", recordId).navigate(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveSlideDetailActivity.class.getName(), intent.getComponent().getClassName());
        return show(LiveSlideDetailActivity.class, intent);
    }

    private static String chatText(View room, int position) {
        RecyclerView chat = room.findViewById(R.id.rv_room_chat);
        return ((TextView) row(chat, position).findViewById(R.id.tv_msg_content)).getText().toString();
    }

    private static int chatCount(View room) {
        return ((RecyclerView) room.findViewById(R.id.rv_room_chat)).getAdapter().getItemCount();
    }

    // J174: the viewer joins, sees the room's chat from two accounts and follows the anchor
    @Test
    public void viewerJoinsFromTheRouteSeesTheChatAndFollowsTheAnchor() {
        LiveSlideDetailActivity room = viewerRoom("502");
        View root = room.getWindow().getDecorView();
        assertEquals(1, server.store().where("live_viewers", "uid", LILY).size());
        assertEquals("Mia", text(root, R.id.tv_room_anchor_name));

        MessageDelivery.deliverChatRoomMessage("10002", "im10005", "Tom", "hello Mia", null);
        MessageDelivery.deliverChatRoomMessage("10002", "im10004", "Ava", "nice song", null);
        await(() -> chatCount(root) >= 2);
        assertEquals(2, chatCount(root));
        assertTrue(chatText(root, 0).contains("Tom:hello Mia"));
        assertTrue(chatText(root, 1).contains("Ava:nice song"));

        click(root.findViewById(R.id.iv_switch_follow));
        assertEquals(MIA, server.store().where("follows", "uid", LILY).get(0).get("to_uid").getAsInt());
        assertEquals(View.GONE, root.findViewById(R.id.iv_switch_follow).getVisibility());
    }

    // J173: an event row is built from its message's attachment; users who enter show in the top bar until they leave
    @Test
    public void viewerSeesEventRowsAndTheUsersInTheRoom() {
        View root = viewerRoom("502").getWindow().getDecorView();
        MessageDelivery.deliverChatRoomMessage("10002", "system", "", "", "{\"msg_type\":18,\"type\":5,\"senderName\":\"Tom\",\"content\":\" followed Mia\"}");
        MessageDelivery.deliverChatRoomMessage("10002", "system", "", "", "{\"msg_type\":21,\"record_id\":502,\"user_id\":\"10005\",\"user_grade\":3}");
        RecyclerView heads = root.findViewById(R.id.rv_room_heads);
        await(() -> heads.getAdapter().getItemCount() > 0);
        assertTrue(chatText(root, 0).contains("Tom followed Mia"));
        assertEquals("3", text(row(heads, 0), R.id.tv_user_grade));
        MessageDelivery.deliverChatRoomMessage("10002", "system", "", "", "{\"msg_type\":24,\"record_id\":502,\"user_id\":\"10005\"}");
        await(() -> heads.getAdapter().getItemCount() == 0);
        assertEquals(0, heads.getAdapter().getItemCount());
    }

    // J175: the viewer's buttons: send gift, user list, first recharge, the "more" sheet's Turntable and Backpack; hang-up leaves the room
    @Test
    public void viewerButtonsOpenTheGiftSheetTheUserListAndFirstRechargeAndHangUpLeaves() throws Exception {
        LiveSlideDetailActivity room = viewerRoom("502");
        View root = room.getWindow().getDecorView();
        click(root.findViewById(R.id.im_liveroom_sendgift));
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(SendRequestGiftDialog.class.getSimpleName()));
        click(root.findViewById(R.id.tv_user_list_number));
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(LiveRoomUserListDialog.class.getSimpleName()));
        assertEquals("First recharge", text(root, R.id.tv_liveroom_beauty));
        click(root.findViewById(R.id.im_liveroom_beauty));
        assertEquals(FirstRechargeActivity.class.getName(), routeOf(room));
        tapMoreButton(room, 0);
        assertEquals(GameLotteryActivity.class.getName(), routeOf(room));
        tapMoreButton(room, 1);
        assertEquals("com.seltera.userinfo.business.child.backpack.BackpackActivity", routeOf(room));

        click(root.findViewById(R.id.iv_hang_up));
        assertTrue(room.isFinishing());
    }

    /** Opens the room's "more" sheet and taps its button at this position, as a user does: the room's panels refuse taps less than 250 ms (wall clock) apart. */
    private static void tapMoreButton(FragmentActivity room, int position) throws InterruptedException {
        Thread.sleep(300);
        click(room.findViewById(R.id.im_liveroom_more_button));
        android.app.Dialog more = ((androidx.fragment.app.DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("LiveButtonMoreDialog")).getDialog();
        RecyclerView buttons = row((RecyclerView) more.findViewById(R.id.rv_button_list), 0).findViewById(R.id.rv_more_button);
        Thread.sleep(300);
        click(row(buttons, position).findViewById(R.id.ll_total));
    }

    private static String routeOf(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getData() != null ? next.getData().toString() : next.getComponent().getClassName();
    }

    // J198: a sweet-breakthrough notice shows the floating preview of the other room; a tap opens it
    @Test
    public void sweetBreakthroughPreviewOpensTheOtherRoom() {
        LiveSlideDetailActivity room = viewerRoom("502");
        View root = room.getWindow().getDecorView();
        MessageDelivery.deliverChatRoomMessage("10002", "system", "", "", "{\"msg_type\":70,\"live_record_id\":\"501\"}");
        await(() -> root.findViewById(R.id.rl_bg) != null
                && root.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
        View preview = root.findViewById(R.id.rl_live);
        assertNotNull(preview);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_bg).getVisibility());
        click(preview);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveSlideDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("record_id"));
    }

    private LiveRoomActivity anchorRoom() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10001", server.store().login(server.store().user(10001)).imToken));
        Intent intent = new Intent(app, LiveRoomActivity.class);
        intent.putExtra("live_room_id", "10001");
        intent.putExtra("live_record_id", "501");
        intent.putExtra("push_stream_url", "rtmp://push/lily");
        return show(LiveRoomActivity.class, intent);
    }

    // J169: the anchor's room loads its broadcast and shows the room's chat
    @Test
    public void anchorStartsTheBroadcastAndSeesTheChat() {
        LiveRoomActivity room = anchorRoom();
        View root = room.getWindow().getDecorView();
        assertEquals("Lily", text(root, R.id.tv_room_anchor_name));
        assertEquals(1, server.store().byId("live_rooms", 501).get("status").getAsInt());
        MessageDelivery.deliverChatRoomMessage("10001", "im10005", "Tom", "hi Lily", null);
        await(() -> chatCount(root) >= 1);
        assertEquals(1, chatCount(root));
        assertTrue(chatText(root, 0).contains("Tom:hi Lily"));
    }

    // J170: the anchor's buttons: the "more" sheet's Beauty and Wish, and the PK arena; her follow button is the guard's
    @Test
    public void anchorButtonsOpenTheMoreSheetAndThePkArena() throws Exception {
        LiveRoomActivity room = anchorRoom();
        View root = room.getWindow().getDecorView();
        assertEquals("Guard", text(root, R.id.tv_switch_follow));
        // the app's init answer, as the main screen keeps it: Wish opens its lottery page
        appContext.setAppInitData(new com.google.gson.Gson().fromJson(server.store().config("init"), com.zalvotix.usermanager.model.AppInitDataBean.class));
        tapMoreButton(room, 0);
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(BeautyOptionsDialog.class.getSimpleName()));
        tapMoreButton(room, 1);
        assertEquals(LiveRoomWebviewDialog.class.getName(), routeOf(room));
        click(root.findViewById(R.id.im_liveroom_pk));
        assertEquals(PKArenaActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    // J171: hang-up warns while a wish draw runs, then ends the broadcast and shows the summary with its donors
    @Test
    public void anchorEndsTheBroadcastAndSeesTheSummary() {
        server.store().insert("gift_records", com.google.gson.JsonParser.parseString("{\"uid\":10005,\"to_uid\":10001,\"coin\":30}").getAsJsonObject());
        LiveRoomActivity room = anchorRoom();
        View root = room.getWindow().getDecorView();
        // Lily's wish draw runs (seed): the warning's right button keeps the broadcast on, its left button ends it
        click(root.findViewById(R.id.iv_hang_up));
        click(ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive));
        assertEquals(1, server.store().byId("live_rooms", 501).get("status").getAsInt());
        click(root.findViewById(R.id.iv_hang_up));
        click(ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_dialog_negative));
        assertEquals(0, server.store().byId("live_rooms", 501).get("status").getAsInt());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_liveroom_closingpage).getVisibility());
        assertFalse(text(root, R.id.tv_closing_fans_num).isEmpty());
        assertEquals("30", text(row(root.findViewById(R.id.rv_send_gift_list), 0), R.id.tv_user_send_value));
        click(root.findViewById(R.id.tv_goto_more_user_list));
        assertEquals(ThankUserListActivity.class.getName(), routeOf(room));
    }

    // J177: a PK starting in the anchor's room puts her camera on the left of the split screen
    @Test
    public void anchorsPkStartSplitsTheVideo() {
        LiveRoomActivity room = anchorRoom();
        MessageDelivery.deliverChatRoomMessage("10001", "system", "", "", "{\"msg_type\":41,\"uid\":\"10001\",\"pk_uid\":\"10003\",\"count_down\":60}");
        ViewGroup pk = room.findViewById(R.id.fl_room_pk);
        await(() -> pk.getChildCount() > 0);
        idle();
        assertTrue(((ViewGroup) pk.findViewById(R.id.fl_pk_left_video)).getChildAt(0) instanceof SurfaceView);
        assertTrue(pk.findViewById(R.id.rl_pk_main_layout).isShown());
    }

    // J173, J181: Tom lights a gift on Mia's gift wall from her room; the server puts its row and animation into the room
    @Test
    public void aGiftSentInTheRoomShowsItsRowAndAnimation() {
        login(TOM);
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10005", server.store().login(server.store().user(10005)).imToken));
        LiveSlideDetailActivity room = openRoom("502");
        View root = room.getWindow().getDecorView();
        lightARoseOnMiasWall(room);
        ViewGroup animation = root.findViewById(R.id.fl_gift_animation);
        await(() -> chatCount(root) > 0 && animation.getChildCount() > 0);
        assertTrue(chatText(root, 0).contains("TomMia"));
        assertTrue(text(animation.getChildAt(0)).contains("Rose x1"));
    }

    private void lightARoseOnMiasWall(LiveSlideDetailActivity room) {
        LiveRoomGiftDialog wall = LiveRoomGiftDialog.newInstance(String.valueOf(MIA), "502");
        wall.show(room.getSupportFragmentManager(), "wall");
        idle();
        click(wall.getDialog().findViewById(R.id.rl_btn_nu_bright));
        GiftListDialog unlit = (GiftListDialog) room.getSupportFragmentManager().findFragmentByTag(GiftListDialog.class.getSimpleName());
        click(row((RecyclerView) unlit.getDialog().findViewById(R.id.rcv_list), 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok));
    }

    // J177, J178: Tom's rose during Mia's PK scores for her in her room; the finish shows her win and offers Tom, her top donor, a sticker
    @Test
    public void aGiftDuringAPkScoresAndTheWinnersTopDonorIsOfferedASticker() {
        login(TOM);
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10005", server.store().login(server.store().user(10005)).imToken));
        LiveSlideDetailActivity room = openRoom("502");
        JsonObject invite = new JsonObject();
        invite.addProperty("from_uid", LILY);
        invite.addProperty("to_uid", MIA);
        invite.addProperty("status", 0);
        int pkId = server.store().insert("live_pks", invite).get("id").getAsInt();
        login(MIA);
        api().respondPkInvite(pkId, 1).blockingFirst();
        login(TOM);
        ViewGroup pk = room.findViewById(R.id.fl_room_pk);
        await(() -> pk.getChildCount() > 0);
        lightARoseOnMiasWall(room);
        await(() -> text(pk, R.id.tv_pk_my_fighting).equals("我方 10"));
        assertEquals("我方 10", text(pk, R.id.tv_pk_my_fighting));

        login(MIA);
        api().finishPk(pkId).blockingFirst();
        await(() -> pk.findViewById(R.id.rl_pk_result_main).isShown());
        assertTrue(pk.findViewById(R.id.rl_pk_result_main).isShown());
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag(StickerSelectDialog.class.getSimpleName()));
    }

    // J174: following the anchor comes back from the server as the room's follow row
    @Test
    public void followingTheAnchorShowsTheFollowRow() {
        View root = viewerRoom("502").getWindow().getDecorView();
        click(root.findViewById(R.id.iv_switch_follow));
        await(() -> chatCount(root) > 0);
        assertTrue(chatText(root, 0).contains("Lily followed Mia"));
    }

    // J174: once the viewer follows, the follow prompt due 10 s after entering no longer comes up
    @Test
    public void afterFollowingTheDelayedFollowPromptStaysAway() {
        View root = viewerRoom("502").getWindow().getDecorView();
        click(root.findViewById(R.id.iv_switch_follow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        RecyclerView chat = root.findViewById(R.id.rv_room_chat);
        for (int i = 0; i < chat.getAdapter().getItemCount(); i++) {
            assertNotEquals(24, chat.getAdapter().getItemViewType(i));
        }
    }

    // J173: Tom joining Mia's broadcast (from his phone) shows among the entered users of Lily's room
    @Test
    public void aViewerJoiningShowsAmongTheRoomsEnteredUsers() {
        View root = viewerRoom("502").getWindow().getDecorView();
        login(TOM);
        api().joinLive("502").blockingFirst();
        login(LILY);
        RecyclerView heads = root.findViewById(R.id.rv_room_heads);
        await(() -> heads.getAdapter().getItemCount() > 0);
        assertEquals("1", text(row(heads, 0), R.id.tv_user_grade));
    }

    // J174: Mia ending her broadcast (from her phone) turns Lily's room to its closing page
    @Test
    public void theAnchorEndingTheBroadcastClosesTheViewersRoom() {
        View viewer = viewerRoom("502").getWindow().getDecorView();
        login(MIA);
        api().closeLive("502", 0).blockingFirst();
        login(LILY);
        await(() -> viewer.findViewById(R.id.ll_liveroom_closingpage).getVisibility() == View.VISIBLE);
        assertEquals("The broadcast has ended", text(viewer, R.id.tv_close_finish_text));
    }

    // J177: Lily accepts Mia's PK invite and the PK splits her room; ending it from the room's PK menu gives her camera back to the room and closes the PK layer
    @Test
    public void anAcceptedPkSplitsTheRoomAndEndingItFromThePkMenuRestoresIt() throws Exception {
        LiveRoomActivity room = anchorRoom();
        JsonObject invite = new JsonObject();
        invite.addProperty("from_uid", MIA);
        invite.addProperty("to_uid", LILY);
        invite.addProperty("type", 1);
        invite.addProperty("status", 0);
        server.store().insert("live_pks", invite);
        int pkId = invite.get("id").getAsInt();
        PKArenaActivity arena = show(PKArenaActivity.class, new Intent(app, PKArenaActivity.class).putExtra("type", 1)
                .putExtra("pk_id", pkId).putExtra("pk_bean", new PKMessageBean(pkId, "", "Mia", 1, 0, 0, 0, 0)));
        click(arena.findViewById(R.id.btn_accept_pk));
        ViewGroup pk = room.findViewById(R.id.fl_room_pk);
        await(() -> pk.getChildCount() > 0 && ((ViewGroup) pk.findViewById(R.id.fl_pk_left_video)).getChildCount() > 0);
        assertTrue(((ViewGroup) pk.findViewById(R.id.fl_pk_left_video)).getChildAt(0) instanceof SurfaceView);

        tapMoreButton(room, 2);
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_action_sheet_items)).getChildAt(0));
        assertEquals(3, invite.get("status").getAsInt());
        ViewGroup video = room.findViewById(R.id.fl_room_video);
        await(() -> video.getChildCount() > 0);
        assertTrue(video.getChildAt(0) instanceof SurfaceView);
        assertFalse(pk.findViewById(R.id.rl_pk_main_layout).isShown());
    }

    // J177: 3 s after the PK's finish the viewer's room shows the stream alone: the PK layer is gone, its countdown stopped
    @Test
    public void aFinishedPkLeavesTheViewersRoom() {
        LiveSlideDetailActivity room = viewerRoom("502");
        MessageDelivery.deliverChatRoomMessage("10002", "system", "", "", "{\"msg_type\":41,\"uid\":\"10002\",\"pk_uid\":\"10003\",\"count_down\":60}");
        ViewGroup pk = room.findViewById(R.id.fl_room_pk);
        await(() -> pk.getChildCount() > 0);
        MessageDelivery.deliverChatRoomMessage("10002", "system", "", "", "{\"msg_type\":34,\"pkId\":-1}");
        View layer = pk.findViewById(R.id.rl_pk_main_layout);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !layer.isShown();
        });
        String timer = text(pk, R.id.tv_pk_timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(layer.isShown());
        assertEquals(timer, text(pk, R.id.tv_pk_timer));
    }

    // a room's slide loading again leaves a task action still waiting to be sent alone
    @Test
    public void aSlideLoadKeepsAPendingTaskAction() throws Exception {
        LiveSlideDetailActivity room = viewerRoom("502");
        Field field = com.mivomex.base.mvp.YRBaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        LiveListPresenter presenter = (LiveListPresenter) field.get(room);
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(held::add));
        presenter.submitLiveAction("201");
        presenter.loadLiveSlide("502");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        for (Runnable r : new java.util.ArrayList<>(held)) {
            r.run();
        }
        idle();
        JsonObject signIn = server.store().where("task_records", "uid", LILY).stream()
                .filter(r -> r.get("task_id").getAsInt() == 201).findFirst().orElse(null);
        assertNotNull(signIn);
        assertEquals(3, signIn.get("record_status").getAsInt());
    }

    // the game chooser's web game gets the room's anchor as anchor_id, as its other games do
    @Test
    public void theGameChoosersWebGameGetsTheAnchorsId() throws Exception {
        RoomHost host = roomHost();
        Thread.sleep(300);
        new LiveRoomRouter(host).showGameChooser(String.valueOf(MIA), String.valueOf(LILY), 3);
        idle();
        GameListDialog games = (GameListDialog) host.getSupportFragmentManager().findFragmentByTag(GameListDialog.class.getSimpleName());
        click(row((RecyclerView) games.getDialog().findViewById(R.id.rv_games), 0));
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("live_room_web_url");
        assertEquals(String.valueOf(MIA), android.net.Uri.parse(url).getQueryParameter("anchor_id"));
    }

    private static LiveApi api() {
        return ServiceManager.getInstance().getDefaultService(LiveApi.class);
    }
}
