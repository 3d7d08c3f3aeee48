// Stand-in for the NetEase RTC engine's audio processing state (com.netease.nrtc.voice.device.DeviceCapabilities):
// which platform effects (echo cancelling, noise suppression, gain control) the device has, which are allowed and
// wanted, and the sample rates chosen. A platform effect is active when it exists, is allowed and is wanted.
package com.netease.nrtc.voice.device;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

public final class DeviceCapabilities {
    private static volatile boolean aecAllowed = true;
    private static volatile boolean nsAllowed = true;
    private static volatile boolean agcAllowed = true;
    private static volatile boolean aecEnabled;
    private static volatile boolean nsEnabled;
    private static volatile boolean agcEnabled;
    private static volatile boolean voiceProcessing = true;
    private static volatile int playoutSampleRate;
    private static volatile int recordSampleRate;

    public static boolean supportsAec() {
        return AcousticEchoCanceler.isAvailable();
    }

    public static boolean supportsNs() {
        return NoiseSuppressor.isAvailable();
    }

    public static boolean supportsAgc() {
        return AutomaticGainControl.isAvailable();
    }

    public static boolean isAecAllowed() {
        return aecAllowed;
    }

    public static boolean isNsAllowed() {
        return nsAllowed;
    }

    public static boolean isAgcAllowed() {
        return agcAllowed;
    }

    public static void setAecAllowed(boolean allowed) {
        aecAllowed = allowed;
    }

    public static void setNsAllowed(boolean allowed) {
        nsAllowed = allowed;
    }

    public static void setAgcAllowed(boolean allowed) {
        agcAllowed = allowed;
    }

    public static boolean isAecEnabled() {
        return aecEnabled;
    }

    public static boolean isNsEnabled() {
        return nsEnabled;
    }

    public static boolean isAgcEnabled() {
        return agcEnabled;
    }

    public static void applyAec(boolean enabled) {
        aecEnabled = enabled;
    }

    public static void applyNs(boolean enabled) {
        nsEnabled = enabled;
    }

    public static void applyAgc(boolean enabled) {
        agcEnabled = enabled;
    }

    public static boolean isAecActive() {
        return voiceProcessing && supportsAec();
    }

    public static boolean isNsActive() {
        return voiceProcessing && supportsNs();
    }

    public static boolean isAgcActive() {
        return voiceProcessing && supportsAgc();
    }

    public static void setVoiceProcessing(boolean enable) {
        voiceProcessing = enable;
    }

    public static void setPlayoutSampleRate(int rate) {
        playoutSampleRate = rate;
    }

    public static void setRecordSampleRate(int rate) {
        recordSampleRate = rate;
    }

    public static int getPlayoutSampleRate() {
        return playoutSampleRate;
    }

    public static int getRecordSampleRate() {
        return recordSampleRate;
    }
}
