/*
 * Drives the anchor's video path end to end: the shared engine manager is set up first, then an
 * AgoraVideoManager on top of it, and a listener on the engine turns each join, push and relay
 * callback into a short text entry. The test then makes a preview, stores a beauty intensity,
 * joins, starts an RTMP push and a media relay, stops both, and finally checks the exact order of
 * all callbacks.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.SurfaceView;

import com.zenrivio.agora.AgoraEngineManager;
import com.zenrivio.agora.engine.RtcEventListener;
import com.zenrivio.agora.video.AgoraVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import beautykit.sdk.beauty.bean.BeautyOption;
import beautykit.sdk.beauty.storage.BeautySettingsStore;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

/**
 * J168: the anchor's camera and RTC set-up through AgoraVideoManager: camera preview with the beauty
 * preprocessor, beauty intensities kept, channel join, RTMP push and a PK media relay reported by the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest extends LiveRoomTestBase {

    @Test
    public void cameraBeautyChannelPushAndRelay() {
        // The engine manager is a singleton, so it gets the app and app id here, before the video
        // manager is initialized on it.
        AgoraEngineManager.getInstance().init(app);
        AgoraEngineManager.getInstance().setAppId("live");
        AgoraVideoManager video = new AgoraVideoManager();
        video.initialize(app);
        // Each callback appends one text entry, so the final assertion checks which callbacks
        // arrived and in what order.
        List<String> events = new ArrayList<>();
        AgoraEngineManager.getInstance().addListener(new RtcEventListener() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                events.add("joined " + channel);
            }

            @Override
            public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
                events.add("push " + state);
            }

            @Override
            public void onRelayStateChanged(int state, int code) {
                events.add("relay " + state);
            }
        });

        SurfaceView preview = video.createVideoView();
        assertNotNull(preview);
        // 10002 is the one uid used throughout: channel name, transcoding user and relay
        // destination uid.
        video.setLocalVideo(preview, 10002);
        video.setLocalVideoEnabled(true);
        video.setEffectIntensity(BeautyOption.WHITEN, 0.6f);
        // The value is read back from BeautySettingsStore, so setEffectIntensity has to store the
        // intensity, not only apply it.
        assertEquals(0.6f, BeautySettingsStore.getOptionValue(app, BeautyOption.WHITEN), 0.001f);

        // Both joinChannel and startRtmpStream are expected to return 0 here.
        assertEquals(0, video.joinChannel("10002", 10002));
        LiveTranscoding solo = new LiveTranscoding();
        LiveTranscoding.TranscodingUser me = new LiveTranscoding.TranscodingUser();
        me.uid = 10002;
        solo.addUser(me);
        assertEquals(0, video.startRtmpStream("rtmp://127.0.0.1/live/10002", solo));
        ChannelMediaRelayConfiguration relay = new ChannelMediaRelayConfiguration();
        // The source channel uses uid 0, while the destination channel "10003" carries the
        // anchor's uid 10002.
        relay.setSrcChannelInfo(new ChannelMediaInfo("10002", null, 0));
        relay.setDestChannelInfo("10003", new ChannelMediaInfo("10003", null, 10002));
        video.startMediaRelay(relay);
        video.stopMediaRelay();
        video.stopRtmpStream("rtmp://127.0.0.1/live/10002");
        idle();
        // Each start is expected to report state 2 and each stop state 0, in the order the calls
        // were made.
        assertEquals("[joined 10002, push 2, relay 2, relay 0, push 0]", events.toString());
        // This call comes after the assertion, so any callback it raises is not checked.
        video.leaveChannel();
    }
}
