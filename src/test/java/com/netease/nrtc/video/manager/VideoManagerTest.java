package com.netease.nrtc.video.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nrtc.engine.impl.EngineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A stopped video manager has released its channel and engine: starting it again fails and its calls do nothing.
@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {

    @Test
    public void startAfterStopFails() {
        VideoManager manager = new VideoManager(RuntimeEnvironment.getApplication(), new EngineConfig(), null);
        assertTrue(manager.start());
        manager.stop();
        assertFalse(manager.start());
        manager.mute(0L);
        manager.setBitrate(500);
    }
}
