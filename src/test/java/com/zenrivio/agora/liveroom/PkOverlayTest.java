/*
 * Drives a PK overlay for a viewer of the anchor's room from start to result, with the fake
 * server's store as the backend. A running PK row is seeded in the store, and a LivePkView is
 * attached to the room's content container. The test then feeds it PK data, help taps and a
 * result, and checks the store and the shown views after each step. The calls run as setLiveItem,
 * attachToContainer, setPkData, then showResult, with the main looper idled after each one so that
 * posted UI work has run before the checks.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.zenrivio.agora.bean.RoomPKResultBean;
import com.zenrivio.agora.liveroom.pk.LivePkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J177: the PK overlay of a room — scores and countdown, viewers' help taps, the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PkOverlayTest extends LiveRoomTestBase {

    /**
     * Sends a down and an up at the same point 50 ms apart, which the view handles as one tap. It
     * then idles the main looper so any work the click posts has run before the next tap.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void viewerSeesTheScoresHelpsWithTapsAndGetsTheResult() {
        // Mia (this room's anchor) runs a PK against Zoe
        JsonObject running = new JsonObject();
        // from_uid is the room's anchor, so from_score is the anchor's side; its 320 is the score
        // the help taps raise later.
        running.addProperty("from_uid", MIA);
        running.addProperty("to_uid", 10003);
        running.addProperty("status", 1);
        running.addProperty("from_score", 320);
        running.addProperty("to_score", 150);
        server.store().insert("live_pks", running);

        RoomHost room = roomHost();
        FrameLayout container = room.findViewById(R.id.fl_content);
        LivePkView pk = new LivePkView(container, false, room, new SuperPlayerWrapper(room));
        Gson gson = new Gson();
        // pk_help_times is 3, the same as the three taps below that make one help.
        pk.setLiveItem(gson.fromJson("{\"anchor_id\":\"10002\",\"record_id\":\"502\",\"pk_help_times\":3}", LiveItemBean.class));
        pk.attachToContainer();
        // the PK bean names Zoe's side first: Mia's side still goes on the left
        pk.setPkData(gson.fromJson("{\"uid\":\"10003\",\"pk_uid\":\"10002\",\"fighting\":150,\"pk_fighting\":320,\"count_down\":60,"
                + "\"donor\":[],\"pk_donor\":[{\"uid\":10001,\"nickname\":\"Lily\",\"coin\":20}]}", RoomPKBean.class));
        idle();
        // The own side shows pk_fighting 320, even though the bean's first uid is Zoe's 10003 with
        // fighting 150; the other side shows that 150.
        assertEquals("我方 320", text(container, R.id.tv_pk_my_fighting));
        assertEquals("150 对方", text(container, R.id.tv_pk_other_fighting));
        // Ten simulated seconds off a 60-second count_down leave about 50 seconds, so the check
        // accepts any 00:5x text rather than one exact second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(container, R.id.tv_pk_timer).contains("00:5"));

        // every third tap on the heart sends the help: Mia's side gets 3 points from Lily
        View heart = container.findViewById(R.id.iv_love_button);
        for (int i = 0; i < 3; i++) {
            tap(heart);
        }
        // Three taps make one help worth 3 points in the seeded row: 320 + 3 = 323. They also make
        // a single pk_helps row for Lily.
        assertEquals(323, running.get("from_score").getAsInt());
        assertEquals(1, server.store().where("pk_helps", "uid", LILY).size());

        // The result names the anchor's uid as winner and 10001 as mvp; once it is shown, the
        // result panel is visible and the heart is gone.
        pk.showResult(gson.fromJson("{\"win_uid\":10002,\"mvp\":10001,\"mvp_avatar\":\"\",\"count_down\":30}", RoomPKResultBean.class));
        idle();
        assertEquals(View.VISIBLE, container.findViewById(R.id.rl_pk_result_main).getVisibility());
        assertEquals(View.GONE, heart.getVisibility());
    }
}
