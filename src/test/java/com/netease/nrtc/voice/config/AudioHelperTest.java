package com.netease.nrtc.voice.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.voice.device.effects.AudioRecordCapturer;
import com.netease.nrtc.voice.frames.AudioFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// N18: audio frame formats: the frame length and sample rate picked for a codec and frame time, with the caller's
// bitrate, FEC and DTX on top; a running call drops the encoder complexity to 0.
@RunWith(RobolectricTestRunner.class)
public class AudioHelperTest {

    @After
    public void reset() {
        CallEngine.running = false;
    }

    @Test
    public void framesFollowCodecAndFrameTime() {
        AudioFrame opus = AudioHelper.createFrame(4, 20, 32000, true, true, true, false);
        assertEquals(4, opus.frameType);
        assertEquals(48000, opus.sampleRate);
        assertEquals(960, opus.sampleCount);
        assertEquals(2, opus.voipChannels);
        assertEquals(32000, opus.bitrate);
        assertTrue(opus.fecEnabled);
        assertFalse(opus.dtxEnabled);

        // an Opus frame time other than 20/40/60 ms rounds to 40 ms below 40, else 60 ms
        assertEquals(16000 * 40 / 1000, AudioHelper.createFrame(4, 30, 0, false, false, false, false).sampleCount);
        assertEquals(16000 * 60 / 1000, AudioHelper.createFrame(4, 50, 0, false, false, false, false).sampleCount);

        // narrowband: a multiple of 10 ms up to 120 ms is kept, otherwise 30 or 60 ms; all at 8 kHz
        AudioFrame nb = AudioHelper.createFrame(2, 20, 0, false, false, false, false);
        assertEquals(8000, nb.sampleRate);
        assertEquals(160, nb.sampleCount);
        AudioFrame odd = AudioHelper.createFrame(2, 25, 0, false, false, false, false);
        assertEquals(8000, odd.sampleRate);
        assertEquals(240, odd.sampleCount);
        assertEquals(480, AudioHelper.createFrame(2, 45, 0, false, false, false, false).sampleCount);

        CallEngine.running = true;
        assertEquals(0, AudioHelper.createFrame(3, 20, 0, false, false, false, false).complexity);
    }

    // a microphone that does not start recording (another app holds it)
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int format) {
            return 640;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecorderThatDoesNotStartIsReleasedSoTheNextStartTriesAgain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordCapturer capturer = new AudioRecordCapturer(app, null, null);
        assertFalse(capturer.start(MediaRecorder.AudioSource.MIC, 16000, 1));
        assertFalse(capturer.start(MediaRecorder.AudioSource.MIC, 16000, 1));
    }
}
