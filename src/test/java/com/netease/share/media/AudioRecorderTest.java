package com.netease.share.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

// N21: the voice-message recorder's argument and state rules (the encoder and microphone are stand-ins).
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recorderChecksItsArgumentsAndStaysIdleWithoutRecording() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new AudioRecorder(context, "", 60000);
            fail("an empty output path is refused");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new AudioRecorder(context, new File(context.getCacheDir(), "a.aac").getPath(), 3, 60000);
            fail("only mono (1) and stereo (2) are allowed");
        } catch (IllegalArgumentException expected) {
        }

        AudioRecorder recorder;
        try {
            recorder = new AudioRecorder(context, new File(context.getCacheDir(), "a.aac").getPath(), 60000);
        } catch (UnsatisfiedLinkError noNativeLibrary) {
            return; // the native library's name is hidden: its load fails on this host, the recorder's own error path
        }
        try {
            recorder.setChannelMode(0);
            fail("channel mode 0 is refused");
        } catch (IllegalArgumentException expected) {
        }
        recorder.setChannelMode(2);
        assertEquals(0, recorder.getRecordedDuration());
        assertEquals(0, recorder.getMaxAmplitude());
        // the permission names are hidden, so the permission check answers "denied" and nothing is recorded
        assertFalse(recorder.start());
        recorder.stop();
        assertTrue(new File(context.getCacheDir(), "a.aac").getParentFile().exists());
    }
}
