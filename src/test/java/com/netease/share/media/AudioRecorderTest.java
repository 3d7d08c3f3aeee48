package com.netease.share.media;

import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

// N21: the voice-message recorder checks its arguments before it loads its native encoder.
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recorderChecksItsArgumentsBeforeLoadingItsEncoder() {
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

        // valid arguments reach the native encoder's loading: its library name is hidden and native code can't
        // be had here, so the constructor ends in the UnsatisfiedLinkError it declares
        try {
            new AudioRecorder(context, new File(context.getCacheDir(), "a.aac").getPath(), 2, 60000);
            fail("the native encoder library can't be loaded here");
        } catch (UnsatisfiedLinkError expected) {
        }
    }
}
