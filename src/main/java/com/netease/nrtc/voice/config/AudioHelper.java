/*
 * Static entry points for the voice path: the effect queries and setters pass straight to
 * DeviceCapabilities, the sample-rate getters take a reported config value or else choose by TV
 * flag and device tier, and createFrame builds an AudioFrame and then sets bitrate, FEC, DTX and
 * encoder complexity. The "allowed" setters change what AudioEffects checks before it accepts or
 * applies a request, while the "enabled" setters go to DeviceCapabilities' apply methods.
 */
package com.netease.nrtc.voice.config;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.ConfigRegistry;
import com.netease.nrtc.config.ReportManager;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.engine.rawapi.RawApi;
import com.netease.nrtc.utility.DeviceTier;
import com.netease.nrtc.voice.device.DeviceCapabilities;
import com.netease.nrtc.voice.frames.AudioFrame;

public class AudioHelper {

    /**
     * Sample rates in Hz, from 8 kHz narrowband up to 48 kHz.
     */
    public static final int[] SUPPORTED_SAMPLE_RATES = {8000, 16000, 32000, 44100, 48000};

    public static final int[] CHANNEL_COUNTS = {1, 2};

    public static boolean isAecSupported() {
        return DeviceCapabilities.supportsAec();
    }

    public static boolean isNsSupported() {
        return DeviceCapabilities.supportsNs();
    }

    public static boolean isAgcSupported() {
        return DeviceCapabilities.supportsAgc();
    }

    public static boolean isAecEnabled() {
        return DeviceCapabilities.isAecEnabled();
    }

    public static boolean isNsEnabled() {
        return DeviceCapabilities.isNsEnabled();
    }

    public static boolean isAgcEnabled() {
        return DeviceCapabilities.isAgcEnabled();
    }

    public static void setVoiceProcessingFlag(boolean enable) {
        DeviceCapabilities.setVoiceProcessing(enable);
    }

    /**
     * When the audioCodecs entry is enabled in ReportManager its value wins; it must be a String
     * holding an integer, or the cast or the conversion fails. Only when the entry is off do the
     * TV flag and the device tier choose the result, with tier 1 taking its own branch in both the
     * TV and non-TV cases.
     */
    public static int getRecordSampleRate(boolean isAndroidTV) {
        if (ReportManager.isEnabled(ConfigRegistry.audioCodecs)) {
            return RawApi.toInt((String) ReportManager.getValue(ConfigRegistry.audioCodecs));
        } else {
            if (isAndroidTV) {
                if (DeviceTier.getTier() != 1) {
                    return 4;
                } else {
                    return 5;
                }
            } else if (DeviceTier.getTier() != 1){
                // Integer.parseInt throws NumberFormatException if the looked-up string is not a
                // decimal integer.
                return Integer.parseInt(ConfigStrings.getString(""));
            } else {
                return Integer.parseInt(ConfigStrings.getString(""));
            }
        }
    }

    /**
     * Uses the same key and the same branches as getRecordSampleRate, so a reported audioCodecs
     * value gives record and playout the same number.
     */
    public static int getPlayoutSampleRate(boolean isAndroidTV) {
        if (ReportManager.isEnabled(ConfigRegistry.audioCodecs)) {
            return RawApi.toInt((String) ReportManager.getValue(ConfigRegistry.audioCodecs));
        } else {
            if (isAndroidTV) {
                if (DeviceTier.getTier() != 1) {
                    return 4;
                } else {
                    return 5;
                }
            } else if (DeviceTier.getTier() != 1){
                return Integer.parseInt(ConfigStrings.getString(""));
            } else {
                return Integer.parseInt(ConfigStrings.getString(""));
            }
        }
    }

    /**
     * Stored in DeviceCapabilities and read back by AudioEffects through isAecAllowed; while it is
     * false, AudioEffects rejects AEC requests and init switches the canceller off.
     */
    public static void setAecAllowed(boolean allowed) {
        DeviceCapabilities.setAecAllowed(allowed);
    }

    public static void setNsAllowed(boolean allowed) {
        DeviceCapabilities.setNsAllowed(allowed);
    }

    public static void setAgcAllowed(boolean allowed) {
        DeviceCapabilities.setAgcAllowed(allowed);
    }

    /**
     * Goes to DeviceCapabilities.applyAec, not to the allowed flag that AudioEffects consults.
     */
    public static void setAecEnabled(boolean enabled) {
        DeviceCapabilities.applyAec(enabled);
    }

    public static void setNsEnabled(boolean enabled) {
        DeviceCapabilities.applyNs(enabled);
    }

    public static void setAgcEnabled(boolean enabled) {
        DeviceCapabilities.applyAgc(enabled);
    }

    public static void setPlayoutSampleRate(int rate) {
        DeviceCapabilities.setPlayoutSampleRate(rate);
    }

    public static void setRecordSampleRate(int rate) {
        DeviceCapabilities.setRecordSampleRate(rate);
    }

    /**
     * A positive frameMs asks for that packet time, and zero or a negative value takes the codec
     * default. A null from either factory is replaced by createFallbackFrame before the fields
     * below are written.
     */
    public static AudioFrame createFrame(int codec, int frameMs, int bitrate, boolean fullband, boolean stereo, boolean fec, boolean dtx) {
        AudioFrame frame = null;
        if (frameMs > 0) {
            frame = AudioFrame.createFrame(codec, frameMs, fullband, stereo);
        } else {
            frame = AudioFrame.createDefaultFrame(codec, fullband, stereo);
        }
        if (frame == null) {
            frame = AudioFrame.createFallbackFrame();
        }
        // These three assignments always overwrite whatever the factory set, so the caller's
        // values replace any per-frame defaults.
        frame.bitrate = bitrate;
        frame.fecEnabled = fec;
        frame.dtxEnabled = dtx;
        // Encoder complexity follows the device tier
        switch (DeviceTier.getTier()) {
            case 1:
                frame.complexity = 0;
                break;
            case 2:
                frame.complexity = 3;
                break;
            default:
                frame.complexity = 5;
                break;
        }
        // A running CallEngine forces complexity 0 whatever the tier, so this check must stay
        // after the switch or the switch would overwrite it.
        if (CallEngine.running) {
            frame.complexity = 0;
        }
        return frame;
    }
}
