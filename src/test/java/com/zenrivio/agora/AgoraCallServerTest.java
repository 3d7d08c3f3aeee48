package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldania.network.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zenrivio.agora.api.LiveApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J199/J200, server side (the call screens are not in the build yet): a call started through the app's own
 * call API rings the callee through an IM custom notification; answered and hung up, the record keeps its
 * duration; a refused call keeps its reason and tells the caller; busy and switched-off callees are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraCallServerTest extends AgoraTestBase {

    private final List<CustomNotification> rung = new ArrayList<>();

    private static LiveApi api() {
        return ServiceManager.getInstance().getDefaultService(LiveApi.class);
    }

    /** The IM account logged in to this process's IM link, with its custom notifications collected. */
    private void imAs(int userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("im" + userId, server.store().login(server.store().user(userId)).imToken));
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(rung::add, true);
        idle();
    }

    private JsonObject lastNotice() {
        shadowOf(Looper.getMainLooper()).idle();
        return new Gson().fromJson(rung.get(rung.size() - 1).getContent(), JsonObject.class);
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
    public void aCallRingsTheCalleeIsAnsweredAndHungUpWithItsDuration() {
        imAs(MIA);
        user(LILY).addProperty("balance", 100);
        BaseNewRespBean<AgoraCallInfoData> started = api().startCall(0, MIA, 1, 0, "").blockingFirst();
        assertEquals(200, started.getCode());
        String room = started.getData().getRoom_id();
        assertEquals("Mia", started.getData().getNickname());

        JsonObject invite = lastNotice();
        assertEquals(CustomerNotificationMsgType.AVCHAT_INVITED_BY_API.getType(), invite.get("type").getAsInt());
        assertEquals("im" + LILY, rung.get(rung.size() - 1).getSessionId());
        AgoraCallInfoData caller = new Gson().fromJson(invite.getAsJsonObject("data").get("info").getAsString(), AgoraCallInfoData.class);
        assertEquals(room, caller.getRoom_id());
        assertEquals("Lily", caller.getNickname());

        // a third user finds Mia busy
        login(10003, false);
        assertEquals(409, api().startCall(0, MIA, 1, 0, "").blockingFirst().getCode());

        login(MIA, true);
        assertEquals(200, api().answerCall(room).blockingFirst().getCode());
        assertEquals("answered", call(room).get("status").getAsString());

        login(LILY, false);
        assertEquals(200, api().reportChatAccount(room, 90, 1).blockingFirst().getCode());
        JsonObject record = call(room);
        assertEquals("ended", record.get("status").getAsString());
        assertEquals(90, record.get("duration").getAsInt());
        assertEquals(60, record.get("cost").getAsInt()); // two started minutes of video at 30
        assertEquals(40, user(LILY).get("balance").getAsInt());
        assertEquals(CustomerNotificationMsgType.AVCHAT_SETTLEMENT_MONEY_BY_API.getType(), lastNotice().get("type").getAsInt());
    }

    @Test
    public void aRefusedCallKeepsItsReasonAndTellsTheCaller() {
        user(LILY).addProperty("balance", 100); // the caller pays a call between two goddesses
        imAs(LILY);
        String room = api().startCall(0, MIA, 2, 0, "").blockingFirst().getData().getRoom_id();
        login(MIA, true);
        assertEquals(200, api().cancelCall(room, 3).blockingFirst().getCode());
        assertEquals("refused", call(room).get("status").getAsString());
        assertEquals(3, call(room).get("end_reason").getAsInt());
        assertEquals(CustomerNotificationMsgType.AVCHAT_REFUSE.getType(), lastNotice().get("type").getAsInt());
        // neither side can hang up a call that never connected
        assertEquals(400, api().reportChatAccount(room, 10, 1).blockingFirst().getCode());

        // a callee who switched voice calls off is not rung
        user(MIA).addProperty("audio_status", 0);
        login(LILY, false);
        BaseNewRespBean<AgoraCallInfoData> off = api().startCall(0, MIA, 2, 0, "").blockingFirst();
        assertEquals(400, off.getCode());
        assertTrue(off.getMessage().contains("off"));
    }
}
