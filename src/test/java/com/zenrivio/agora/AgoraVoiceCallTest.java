package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.eldania.network.ServiceManager;
import com.zenrivio.agora.api.LiveApi;
import com.zenrivio.agora.business.p2p.avchat.AvChatAudioActivity;
import com.zenrivio.agora.constant.CallType;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J200: the one-to-one voice call screen on both sides, against the server stand-in and the IM link: the
 * callee answers (joins the channel, tells the caller, the server marks it connected) and hangs up (the server
 * keeps the duration the engine counted); the caller's ring ends with the callee's refusal and its reason; calls switched on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraVoiceCallTest extends AgoraTestBase {

    private static LiveApi api() {
        return ServiceManager.getInstance().getDefaultService(LiveApi.class);
    }

    private void imAs(int userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("im" + userId, server.store().login(server.store().user(userId)).imToken));
        idle();
    }

    private Intent screen(int peer, CallType type, String room) {
        return new Intent(app, AvChatAudioActivity.class).putExtra("peer_uid", peer).putExtra("call_type", type.getType())
                .putExtra("chat_type", 2).putExtra("peer_accid", "im" + peer).putExtra("channel_id", room);
    }

    private JsonObject call(String roomId) {
        for (JsonObject c : server.store().table("calls")) {
            if (("room" + c.get("id").getAsInt()).equals(roomId)) {
                return c;
            }
        }
        throw new AssertionError(roomId);
    }

    @Test
    public void theCalleeAnswersAndHangsUpAndTheServerKeepsTheCall() {
        user(LILY).addProperty("balance", 100); // the caller pays a call between two goddesses
        // Lily's call rings Mia (the account on this IM link)
        imAs(MIA);
        String room = api().startCall(0, MIA, 2, 0, "").blockingFirst().getData().getRoom_id();
        login(MIA, true);
        ActivityController<AvChatAudioActivity> c = Robolectric.buildActivity(AvChatAudioActivity.class, screen(LILY, CallType.ACCEPT, room)).setup();
        AvChatAudioActivity callee = c.get();
        idle();
        assertEquals("邀请你语音通话", text(callee.findViewById(R.id.tv_call_status)));

        click(callee.findViewById(R.id.tv_accept));
        assertEquals("通话中", text(callee.findViewById(R.id.tv_call_status)));
        assertEquals("answered", call(room).get("status").getAsString());
        List<CustomNotification> sent = MessageDelivery.sentNotifications();
        JsonObject accept = new Gson().fromJson(sent.get(sent.size() - 1).getContent(), JsonObject.class);
        assertEquals(CustomerNotificationMsgType.AVCHAT_ACCEPT.getType(), accept.get("type").getAsInt());
        assertEquals("im" + LILY, sent.get(sent.size() - 1).getSessionId());

        click(callee.findViewById(R.id.tv_mute));
        assertEquals("静音", text(callee.findViewById(R.id.tv_mute)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the engine reports the call's stats

        click(callee.findViewById(R.id.tv_hang_up));
        assertTrue(callee.isFinishing());
        c.pause().stop().destroy();
        idle();
        assertEquals("ended", call(room).get("status").getAsString());
        assertEquals(1, call(room).get("end_reason").getAsInt());
        assertTrue(call(room).get("duration").getAsInt() >= 2);
    }

    @Test
    public void theCallersRingEndsWithTheRefusalAndItsReason() {
        user(LILY).addProperty("balance", 100); // the caller pays a call between two goddesses
        imAs(LILY);
        ActivityController<AvChatAudioActivity> c = Robolectric.buildActivity(AvChatAudioActivity.class, screen(MIA, CallType.CALL, "")).setup();
        AvChatAudioActivity caller = c.get();
        idle();
        assertEquals("Mia", text(caller.findViewById(R.id.tv_nickname)));
        assertEquals("正在呼叫…", text(caller.findViewById(R.id.tv_call_status)));
        String room = server.store().table("calls").isEmpty() ? null : "room" + server.store().table("calls").get(0).get("id").getAsInt();
        assertEquals("ringing", call(room).get("status").getAsString());

        // Mia refuses: the server tells Lily's screen, which shows why and closes
        login(MIA, true);
        api().cancelCall(room, 1).blockingFirst();
        idle();
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(caller.isFinishing());
        c.pause().stop().destroy();

        // switching voice calls off and on again
        login(LILY, false);
        ActivityController<AvChatAudioActivity> again = Robolectric.buildActivity(AvChatAudioActivity.class, screen(MIA, CallType.ACCEPT, "x")).setup();
        click(again.get().findViewById(R.id.tv_call_switch));
        assertEquals(1, user(LILY).get("audio_status").getAsInt());
        assertEquals("关闭语音通话", text(again.get().findViewById(R.id.tv_call_switch)));
        click(again.get().findViewById(R.id.tv_call_switch));
        assertEquals(0, user(LILY).get("audio_status").getAsInt());
        again.pause().stop().destroy();
    }
}
