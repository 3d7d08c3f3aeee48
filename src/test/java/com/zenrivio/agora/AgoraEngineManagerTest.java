/*
 * Checks the RTC engine manager. init registers the manager as the static instance, createEngine
 * returns an RtcEngine, and the engine's join and leave callbacks reach the manager's listeners as
 * work posted to the main looper, not as inline calls. Adding the same listener twice gives one
 * event, and a listener removed before the posted work runs gets nothing. Listeners added before
 * createEngine are not carried over to the engine. tearDown destroys any engine so that the static
 * instance does not leak into the next test.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrivio.agora.engine.RtcEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** J002: the RTC engine started at app start; its callbacks reach the listeners on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AgoraEngineManagerTest {

    /**
     * Log of callbacks received, compared as its toString form.
     */
    private final List<String> events = new ArrayList<>();

    private final RtcEventListener listener = new RtcEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            events.add("join " + channel + " " + uid);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            events.add("leave");
        }
    };

    @After
    public void tearDown() {
        // getInstance can still be null when a test failed before init ran.
        if (AgoraEngineManager.getInstance() != null) {
            AgoraEngineManager.getInstance().destroyEngine();
        }
    }

    @Test
    public void joinAndLeaveAreDispatchedToListenersOnTheMainLooper() {
        AgoraEngineManager manager = new AgoraEngineManager();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setAppId("test-app");
        // init is what makes this object the static instance.
        assertSame(manager, AgoraEngineManager.getInstance());

        RtcEngine engine = manager.createEngine();
        assertNotNull(engine);
        manager.addListener(listener);
        // The listener is added twice; the single "join" entry below shows it is not called twice.
        manager.addListener(listener);

        assertEquals(0, engine.joinChannel(null, "room-1", null, 42));
        // Callbacks are posted, so nothing is logged until the main looper runs.
        assertTrue("posted, not called inline", events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[join room-1 42]", events.toString());

        engine.leaveChannel();
        manager.removeListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The leave callback was posted, but the listener was removed before the looper ran it, so
        // only the join entry remains.
        assertTrue("a listener removed before the post runs is skipped", events.size() == 1);
    }

    @Test
    public void listenersAddedBeforeCreateEngineAreNotCarriedOver() {
        AgoraEngineManager manager = new AgoraEngineManager();
        manager.init(RuntimeEnvironment.getApplication());
        manager.addListener(listener);
        RtcEngine engine = manager.createEngine();

        engine.joinChannel(null, "room-2", null, 7);
        shadowOf(Looper.getMainLooper()).idle();

        // The listener added before createEngine receives nothing, even after the looper runs the
        // join callback.
        assertTrue(events.isEmpty());
    }
}
