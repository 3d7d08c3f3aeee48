/*
 * Builds frames of frame type 4 at 48 kHz when fullband is set, otherwise at 16 kHz, with DTX and
 * FEC on, VBR off and complexity 5. Only 20, 40 and 60 ms packets are produced.
 */
package com.netease.nrtc.voice.frames;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;

class VoipFrame extends AudioFrame {

    /**
     * The channelCount argument is stored in voipChannels while the channelCount field stays 1.
     * Bitrate is 64000 above 16 kHz and 20000 otherwise, so fullband gets 64000. Both 48 kHz at 20
     * ms and 16 kHz at 60 ms give 960 samples.
     */
    private VoipFrame(int sampleRate, int channelCount, int ptime) {
        this.frameType = 4;
        this.sampleRate = sampleRate;
        this.channelCount = 1;
        this.bitrate = sampleRate > 16000 ? 64000 : 20000;
        this.sampleCount = (short) (this.sampleRate * ptime / 1000);
        this.complexity = 5;
        this.voipChannels = channelCount;
        this.dtxEnabled = true;
        this.vbrEnabled = false;
        this.referenceRate = sampleRate;
        this.fecEnabled = true;
    }

    /**
     * Fullband defaults to 20 ms at 48 kHz, otherwise 60 ms at 16 kHz.
     */
    static VoipFrame createDefaultFrame(boolean fullband, boolean stereo) {
        if (fullband) {
            return create20msFrame(true, stereo);
        } else {
            return create60msFrame(false, stereo);
        }
    }

    private static VoipFrame create20msFrame(boolean fullband, boolean stereo) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + stereo);
        return new VoipFrame(fullband ? 48000 : 16000, stereo ? 2 : 1, 20);
    }

    private static VoipFrame create40msFrame(boolean fullband, boolean stereo) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + stereo);
        return new VoipFrame(fullband ? 48000 : 16000, stereo ? 2 : 1, 40);
    }

    private static VoipFrame create60msFrame(boolean fullband, boolean stereo) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + stereo);
        return new VoipFrame(fullband ? 48000 : 16000, stereo ? 2 : 1, 60);
    }

    static VoipFrame createFrame(int ptime, boolean fullband, boolean stereo) {
        if (ptime == 20) {
            return create20msFrame(fullband, stereo);
        } else if (ptime == 40) {
            return create40msFrame(fullband, stereo);
        } else if (ptime == 60) {
            return create60msFrame(fullband, stereo);
        } else {
            // Unmatched values below 40, zero and negatives included, give 40 ms rather than 20;
            // the rest, such as 50 or 100, give 60 ms.
            if (ptime < 40) {
                return create40msFrame(fullband, stereo);
            } else {
                return create60msFrame(fullband, stereo);
            }
        }
    }
}
