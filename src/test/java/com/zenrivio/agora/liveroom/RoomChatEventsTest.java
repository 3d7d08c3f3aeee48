/*
 * Checks that chat-room traffic reaches the room screen through LiveRoomChatRegisterHelper, and
 * that the PK winner's sticker notice becomes a gift. Each test logs in to the IM client and
 * enters the chat room before it registers the helper with a RoomSpy. It then injects messages and
 * custom notifications through MessageDelivery and reads what the spy recorded. A sticker notice
 * opens a StickerSelectDialog on the current activity. Sending from that dialog writes
 * gift_records in the store, or leads to the recharge page when the balance is short. Each test
 * unregisters the helper at its end.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.SurfaceView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydalin.pay.recharge.RechargeActivity;
import com.mivomex.base.mvp.ActivityTracker;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.business.live.liveroom.LiveRoomChatRegisterHelper;
import com.zenrivio.agora.business.live.liveroom.LiveRoomView;
import com.zenrivio.agora.sticker.StickerSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * J173 (the room's chat and event stream reaching the room) and J178 (the PK winner's sticker for the
 * loser, from its notice to the gift).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatEventsTest extends LiveRoomTestBase {

    /** What the room screen is told. */
    private static class RoomSpy implements LiveRoomView {
        /**
         * Holds each chat message as "nick: content" in arrival order, so a single toString shows
         * both sender and order.
         */
        final List<String> chat = new ArrayList<>();
        /**
         * Holds the PK invites passed to showPkMessage; every other callback of the spy does
         * nothing.
         */
        final List<PKMessageBean> invites = new ArrayList<>();

        @Override public void onChatMessage(ChatRoomMessage message) { chat.add(message.getFromNick() + ": " + message.getContent()); }
        @Override public void showPkMessage(PKMessageBean remoteBean) { invites.add(remoteBean); }
        @Override public void setPreviewVideo(SurfaceView surfaceView) { }
        @Override public void setRemoteVideo(SurfaceView surfaceView) { }
        @Override public void setLocalVideo(SurfaceView surfaceView) { }
        @Override public void updateOnlineCount(int count) { }
        @Override public void showMsgList(List<ChatRoomMessage> msgList) { }
        @Override public void onRoomClose() { }
        @Override public void onRoomStop() { }
        @Override public void hideInputPanel() { }
        @Override public void hideGiftPanel() { }
        @Override public void showLiveInfo(LiveItemBean liveItemBean) { }
        @Override public void showCloseRoomInfo(CloseRoomInfo info) { }
        @Override public void showPkMessageState(PKMessageBean remoteBean, boolean state) { }
        @Override public void showPkStarting() { }
        @Override public void showJoiningIndicator() { }
        @Override public void toastMessage(String msg) { }
        @Override public void showLoadingView() { }
        @Override public void hideLoadingView() { }
        @Override public void closeCurrPage() { }
    }

    @Test
    public void roomMessagesAndPkInvitesReachTheRoomAndTheStickerNoticeSendsAGift() {
        // The IM login uses the token the fake server issues for user 10002. The room then entered
        // is the one that later deliveries name as their first argument.
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10002", server.store().login(server.store().user(10002)).imToken));
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData("10002"));
        idle();
        RoomSpy room = new RoomSpy();
        // The helper reports into the spy; its second argument is null here.
        LiveRoomChatRegisterHelper helper = new LiveRoomChatRegisterHelper(room, null);
        helper.register();

        // two accounts write in the room
        MessageDelivery.deliverChatRoomMessage("10002", "im10001", "Lily", "hello Mia", null);
        MessageDelivery.deliverChatRoomMessage("10002", "im10005", "Tom", "nice song", null);
        // Waits until both lines are recorded, so that the full order can be compared in one
        // check.
        await(() -> room.chat.size() >= 2);
        assertEquals("[Lily: hello Mia, Tom: nice song]", room.chat.toString());

        // another anchor's PK invite
        MessageDelivery.deliverCustomNotification("im10003", "{\"type\":5,\"data\":{\"pkId\":77,\"nickname\":\"Zoe\",\"uid\":\"10003\"}}");
        idle();
        assertEquals(1, room.invites.size());
        assertEquals(77, room.invites.get(0).getPkId());
        assertEquals("Zoe", room.invites.get(0).getNickname());

        // Mia won a PK against Lily: the notice asks her to pick a sticker for the loser (Lily's broadcast 501)
        RoomHost host = roomHost();
        // The sticker sheet is looked up in this host's fragment manager, so the host must be the
        // activity the tracker reports as current when the notice arrives.
        assertEquals(host, ActivityTracker.getCurrentActivity());
        MessageDelivery.deliverCustomNotification("system", "{\"type\":15,\"data\":{\"win_avatar\":\"\",\"loss_avatar\":\"\",\"loss_record_id\":\"501\","
                + "\"sticker_bad_list\":[{\"id\":1,\"name\":\"Rose\",\"price\":10,\"images\":\"\"},{\"id\":2,\"name\":\"Heart\",\"price\":52,\"images\":\"\"}]}}");
        idle();
        StickerSelectDialog stickers = (StickerSelectDialog) host.getSupportFragmentManager().findFragmentByTag(StickerSelectDialog.class.getSimpleName());
        assertNotNull(stickers);
        RecyclerView list = stickers.getDialog().findViewById(R.id.rv_sticker_list);
        // Row 1 is the second sticker of the notice: Heart, id 2, price 52.
        click(row(list, 1).findViewById(R.id.rl_sticker_bg));
        // Mia has no balance: the send is refused and the recharge question leads to the recharge page
        login(MIA);
        click(stickers.getDialog().findViewById(R.id.iv_send_button));
        // No gift row is written while the balance is short of the 52 price.
        assertEquals(0, server.store().where("gift_records", "uid", MIA).size());
        // The positive button of the newest dialog, the recharge question, starts RechargeActivity
        // from the host.
        click(ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive));
        Intent recharge = shadowOf(host).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());

        // the refused sticker sheet has closed; with balance, the next notice's sheet sends the sticker
        user(MIA).addProperty("balance", 100);
        // A second, identical notice is needed because the refused sheet has closed; the new sheet
        // is fetched again by its tag.
        MessageDelivery.deliverCustomNotification("system", "{\"type\":15,\"data\":{\"win_avatar\":\"\",\"loss_avatar\":\"\",\"loss_record_id\":\"501\","
                + "\"sticker_bad_list\":[{\"id\":1,\"name\":\"Rose\",\"price\":10,\"images\":\"\"},{\"id\":2,\"name\":\"Heart\",\"price\":52,\"images\":\"\"}]}}");
        idle();
        stickers = (StickerSelectDialog) host.getSupportFragmentManager().findFragmentByTag(StickerSelectDialog.class.getSimpleName());
        // Send is tapped on the fresh sheet without picking a row. The recorded gift is still id
        // 2, and it goes to Lily as the loser of broadcast 501.
        click(stickers.getDialog().findViewById(R.id.iv_send_button));
        assertEquals(1, server.store().where("gift_records", "uid", MIA).size());
        assertEquals(LILY, server.store().where("gift_records", "uid", MIA).get(0).get("to_uid").getAsInt());
        assertEquals(2, server.store().where("gift_records", "uid", MIA).get(0).get("gift_id").getAsInt());
        // Undoes register() before the test ends.
        helper.unregister();
    }

    // J178: a notice with a single sticker sends that sticker
    @Test
    public void aStickerNoticeWithOneStickerSendsIt() {
        // Same IM setup as the first test; here the spy is never read.
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10002", server.store().login(server.store().user(10002)).imToken));
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData("10002"));
        idle();
        LiveRoomChatRegisterHelper helper = new LiveRoomChatRegisterHelper(new RoomSpy(), null);
        helper.register();
        RoomHost host = roomHost();
        login(MIA);
        // The balance is set before the notice arrives, so the only send succeeds at once.
        user(MIA).addProperty("balance", 100);
        MessageDelivery.deliverCustomNotification("system", "{\"type\":15,\"data\":{\"win_avatar\":\"\",\"loss_avatar\":\"\",\"loss_record_id\":\"501\","
                + "\"sticker_bad_list\":[{\"id\":1,\"name\":\"Rose\",\"price\":10,\"images\":\"\"}]}}");
        idle();
        StickerSelectDialog stickers = (StickerSelectDialog) host.getSupportFragmentManager().findFragmentByTag(StickerSelectDialog.class.getSimpleName());
        click(stickers.getDialog().findViewById(R.id.iv_send_button));
        // With a single sticker in the list, the send records its id 1 even though no row is
        // picked.
        assertEquals(1, server.store().where("gift_records", "uid", MIA).get(0).get("gift_id").getAsInt());
        helper.unregister();
    }
}
