/*
 * Feeds room messages straight into a WindScreenManager and watches the two lanes it fills: the
 * entry lane and the trumpet lane. Each child view is recorded as it is added. Entry messages
 * (msg_type 21) queue while one is on screen and come out by user grade. Trumpet messages
 * (msg_type 73) pass one after the other. The second test builds a TrumpetPopup from parsed kinds
 * and checks its rows and its click callback.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomMsgBean;
import com.zenrivio.agora.bean.TrumpetBean;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.zenrivio.agora.liveroom.pk.WindScreenManager;
import com.zenrivio.agora.ui.trumpet.TrumpetPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J196: the entry and trumpet lanes over a room, and the trumpet type picker.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomLanesTest extends LiveRoomTestBase {

    /**
     * Parses one room message from JSON with a fresh Gson, so each message in the test reads like
     * a server payload.
     */
    private static LiveRoomMsgBean msg(String json) {
        return new Gson().fromJson(json, LiveRoomMsgBean.class);
    }

    /**
     * Returns the text of the given view inside the lane's first child, or null when the lane
     * shows nothing.
     */
    private static String laneText(FrameLayout lane, int id) {
        return lane.getChildCount() == 0 ? null : ((TextView) lane.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Records the text of each view a lane shows, in order. */
    private static List<String> watch(FrameLayout lane, int textId) {
        // The listener fills the list later, at the moment each child is added. That way the list
        // keeps every view that was shown, even after the lane removes it. Setting this listener
        // replaces any listener the lane already had.
        List<String> shown = new ArrayList<>();
        lane.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child.findViewById(textId)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    @Test
    public void entriesQueueByLevelAndTrumpetsPassOneAfterTheOther() {
        Host host = host();
        FrameLayout room = host.findViewById(android.R.id.custom);
        WindScreenManager lanes = new WindScreenManager(host, room, true, "502", String.valueOf(MIA));
        lanes.reset();
        FrameLayout join = room.findViewById(R.id.fl_wind_screen_live_join);
        FrameLayout trumpet = room.findViewById(R.id.fl_wind_screen_trumpet);
        List<String> entries = watch(join, R.id.tv_wind_content);
        List<String> trumpets = watch(trumpet, R.id.tv_wind_html);

        // three entries at once: the first shows, then the higher level of the other two
        lanes.onLiveRoomMessage(msg("{\"msg_type\":21,\"user_id\":\"10005\",\"user_grade\":3,\"msg\":\"Tom came in\"}"));
        lanes.onLiveRoomMessage(msg("{\"msg_type\":21,\"user_id\":\"10003\",\"user_grade\":2,\"msg\":\"Zoe came in\"}"));
        lanes.onLiveRoomMessage(msg("{\"msg_type\":21,\"user_id\":\"10001\",\"user_grade\":5,\"msg\":\"Lily came in\"}"));
        // The scene 2 text carries HTML bold tags, but the recorded text has none because the HTML
        // view renders the markup.
        lanes.onLiveRoomMessage(msg("{\"msg_type\":73,\"scene\":2,\"message\":\"<b>Tom</b> blows a trumpet\"}"));
        lanes.onLiveRoomMessage(msg("{\"msg_type\":73,\"scene\":1,\"message\":\"Lily blows a room trumpet\"}"));
        // tapping the entry on screen opens that user's card in the room
        join.getChildAt(0).performClick();
        idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag(LiveRoomUserInfoDialog.class.getSimpleName()));

        // Thirty simulated seconds let every queued entry and trumpet show and leave, so both
        // lanes end empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("[Tom came in, Lily came in, Zoe came in]", entries.toString());
        assertEquals("[Tom blows a trumpet, Lily blows a room trumpet]", trumpets.toString());
        assertEquals(0, join.getChildCount());
        assertEquals(0, trumpet.getChildCount());
    }

    @Test
    public void trumpetPickerOffersTheKindsAndReportsTheChoice() {
        Host host = host();
        // The first kind has no img_url; row 1 is the Gold trumpet.
        List<TrumpetBean> kinds = Arrays.asList(new Gson().fromJson("[{\"name\":\"普通发言\"},{\"name\":\"Gold trumpet\",\"img_url\":\"\"}]", TrumpetBean[].class));
        TrumpetPopup popup = new TrumpetPopup(host, kinds);
        List<String> chosen = new ArrayList<>();
        popup.setOnItemClickListener(item -> chosen.add(item.getName()));
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        assertEquals("Gold trumpet", text(row(list, 1), R.id.tv_trumpet));
        click(row(list, 1));
        assertEquals("[Gold trumpet]", chosen.toString());
        // The popup's height is above zero once it is built with two kinds.
        assertTrue(popup.getHeight() > 0);
    }
}
