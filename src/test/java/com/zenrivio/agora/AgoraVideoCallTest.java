/*
 * Robolectric tests of AvChatVideoActivity on both sides of a one-to-one video call, checked
 * through the ApiServer's calls, call_logs and user records and the custom notifications the NIM
 * client sends or receives. Each test sets a balance and logs the IM client in with imAs. It then
 * switches the app login with login to act as whichever side answers, refuses or hangs up, and
 * finds the calls row again by room id through call. The third test checks that the paying user
 * with too few coins for a minute is refused both when answering and when calling, and is billed
 * once topped up.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eldania.network.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.zenrivio.agora.api.LiveApi;
import com.zenrivio.agora.business.p2p.avchat.AvChatVideoActivity;
import com.zenrivio.agora.constant.CallType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J199: the one-to-one video call screen: the caller's call rings the callee, the callee's answer (an IM
 * notification) joins the caller to the channel, and the hang-up ends the call's record with its duration; the callee's
 * refusal tells the caller and keeps its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraVideoCallTest extends AgoraTestBase {

    /**
     * Returns the LiveApi the app itself uses, so each request is signed with the token the last
     * login set.
     */
    private static LiveApi api() {
        return ServiceManager.getInstance().getDefaultService(LiveApi.class);
    }

    /**
     * Logs the NIM client in as "im" plus the id with the IM token the server store issues, then
     * drains the looper so the login callbacks have run. The IM account can differ from the app
     * login, as in the refusal test.
     */
    private void imAs(int userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("im" + userId, server.store().login(server.store().user(userId)).imToken));
        idle();
    }

    /**
     * Room ids are "room" followed by the calls row's id, e.g. id 7 gives room7; a room with no
     * matching row fails the test with the room id as message.
     */
    private JsonObject call(String roomId) {
        for (JsonObject c : server.store().table("calls")) {
            if (("room" + c.get("id").getAsInt()).equals(roomId)) {
                return c;
            }
        }
        throw new AssertionError(roomId);
    }

    @Test
    public void theCallerIsJoinedOnTheAnswerAndHangsUp() {
        user(LILY).addProperty("balance", 100); // the caller pays a call between two goddesses
        imAs(LILY);
        ActivityController<AvChatVideoActivity> c = Robolectric.buildActivity(AvChatVideoActivity.class,
                new Intent(app, AvChatVideoActivity.class).putExtra("call_type", CallType.CALL.getType())
                        .putExtra("call_info", "{\"user_id\":" + MIA + ",\"yunxin_accid\":\"im" + MIA + "\"}")).setup();
        AvChatVideoActivity caller = c.get();
        idle();
        assertEquals("Mia", text(caller.findViewById(R.id.tv_nickname)));
        assertEquals("正在呼叫…", text(caller.findViewById(R.id.tv_call_status)));
        // The caller screen's start request creates the row; this test starts one call, so the
        // first row is it.
        String room = "room" + server.store().table("calls").get(0).get("id").getAsInt();
        assertEquals("ringing", call(room).get("status").getAsString());

        // Mia answers: the caller's screen hears of it and joins the channel
        login(MIA, true);
        api().answerCall(room).blockingFirst();
        idle();
        assertEquals("通话中", text(caller.findViewById(R.id.tv_call_status)));
        assertTrue(server.store().where("call_logs", "steps", "5").size() > 0); // joined after the answer
        click(caller.findViewById(R.id.tv_mute)); // the mic is on: the first tap mutes, and the button shows it
        assertTrue(caller.findViewById(R.id.tv_mute).isSelected());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the engine reports the call's stats

        // Back to LILY so the hang-up's request is signed by the caller; destroying the screen and
        // idling let the ending reach the server before the row is read.
        login(LILY, false);
        click(caller.findViewById(R.id.tv_hang_up));
        assertTrue(caller.isFinishing());
        c.pause().stop().destroy();
        idle();
        assertEquals("ended", call(room).get("status").getAsString());
        // The duration is at least 2 because the looper was advanced 2 seconds while the call was
        // connected.
        assertTrue(call(room).get("duration").getAsInt() >= 2);
    }

    @Test
    public void theCalleeRefusesAndTheReasonIsKept() {
        user(LILY).addProperty("balance", 100); // the caller pays a call between two goddesses
        imAs(MIA);
        // Still logged in as LILY from set-up, so this starts LILY's call to MIA. The list is read
        // here only to count the notifications sent before the refusal.
        api().startCall(0, MIA, 1, 0, "").blockingFirst();
        List<CustomNotification> rung = MessageDelivery.sentNotifications();
        String room = "room" + server.store().table("calls").get(0).get("id").getAsInt();
        // The callee screen receives the caller's room_id, nickname, accid and id as one JSON
        // call_info string.
        String callerInfo = new Gson().toJson(new Gson().fromJson("{\"room_id\":\"" + room + "\",\"nickname\":\"Lily\",\"yunxin_accid\":\"im"
                + LILY + "\",\"user_id\":" + LILY + "}", JsonObject.class));
        login(MIA, true);
        ActivityController<AvChatVideoActivity> c = Robolectric.buildActivity(AvChatVideoActivity.class,
                new Intent(app, AvChatVideoActivity.class).putExtra("call_type", CallType.ACCEPT.getType()).putExtra("call_info", callerInfo)).setup();
        AvChatVideoActivity callee = c.get();
        idle();
        assertEquals("邀请你视频通话", text(callee.findViewById(R.id.tv_call_status)));
        int before = rung.size();
        click(callee.findViewById(R.id.tv_refuse));
        assertTrue(callee.isFinishing());
        List<CustomNotification> sent = MessageDelivery.sentNotifications();
        // The refusal is the last notification sent; its JSON type is AVCHAT_REFUSE and its
        // session is the caller's IM account.
        JsonObject refuse = new Gson().fromJson(sent.get(sent.size() - 1).getContent(), JsonObject.class);
        assertEquals(CustomerNotificationMsgType.AVCHAT_REFUSE.getType(), refuse.get("type").getAsInt());
        assertEquals("im" + LILY, sent.get(sent.size() - 1).getSessionId());
        assertTrue(sent.size() > before);
        c.pause().stop().destroy();
        idle();
        assertEquals("refused", call(room).get("status").getAsString());
        assertEquals(1, call(room).get("end_reason").getAsInt());
    }

    /** Tom pays, not the goddess: his short balance stops Lily's call on his answer, his own call to Mia is refused, and he is billed. */
    @Test
    public void theUserWithoutAMinutesBalanceIsRefusedWhoeverCalls() {
        // 10005 is logged in without goddess flags; a balance of 20 is too little for one minute,
        // while LILY's 100 lets her start the call.
        int tom = 10005;
        user(LILY).addProperty("balance", 100);
        user(tom).addProperty("balance", 20);
        imAs(tom);
        List<CustomNotification> rung = new ArrayList<>();
        Observer<CustomNotification> ring = rung::add;
        // Records incoming custom notifications so the ring that reaches IM account im10005 can be
        // read; the same observer is removed with false before the next part.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(ring, true);
        api().startCall(0, tom, 1, 0, "").blockingFirst();
        idle();
        // The ring's JSON content holds the call_info string under data.info, passed to the callee
        // screen as received.
        String info = new Gson().fromJson(rung.get(0).getContent(), JsonObject.class).getAsJsonObject("data").get("info").getAsString();
        login(tom, false);
        ActivityController<AvChatVideoActivity> c = Robolectric.buildActivity(AvChatVideoActivity.class,
                new Intent(app, AvChatVideoActivity.class).putExtra("call_type", CallType.ACCEPT.getType()).putExtra("call_info", info)).setup();
        idle();
        // Accepting as 10005 with a balance of 20 shows the low-balance toast and finishes the
        // screen.
        click(c.get().findViewById(R.id.tv_accept));
        assertEquals("您的账户余额不足通话一分钟，请及时充值", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(ring, false);
        c.pause().stop().destroy();

        // 10005 calling MIA is also finished at once, and the calls table still holds only LILY's
        // call, so no second call was created.
        AvChatVideoActivity own = show(AvChatVideoActivity.class, new Intent(app, AvChatVideoActivity.class).putExtra("call_type",
                CallType.CALL.getType()).putExtra("call_info", "{\"user_id\":" + MIA + ",\"yunxin_accid\":\"im" + MIA + "\"}"));
        assertTrue(own.isFinishing());
        assertEquals(1, server.store().table("calls").size());

        // with coins, Tom pays for Lily's call
        user(tom).addProperty("balance", 100);
        login(LILY, true);
        // With 100 coins, reporting 30 for LILY's new call to 10005 leaves 100 - 30 = 70 on
        // 10005's balance.
        api().reportChatAccount(api().startCall(0, tom, 1, 0, "").blockingFirst().getData().getRoom_id(), 30, 1).blockingFirst();
        assertEquals(70, user(tom).get("balance").getAsInt());
    }
}
