// Stand-in for the NetEase RTC engine's audio device helpers (com.netease.nrtc.voice.device.AudioDeviceUtils).
package com.netease.nrtc.voice.device;

import android.media.AudioDeviceInfo;
import android.media.MicrophoneInfo;

import com.netease.yunxin.base.trace.Trace;

public final class AudioDeviceUtils {
    public static void reportError(String message) {
        Trace.e("AudioDevice", message);
    }

    public static String deviceInfoToString(AudioDeviceInfo info) {
        return "AudioDevice{id=" + info.getId() + ", type=" + info.getType() + ", name=" + info.getProductName() + "}";
    }

    public static String microphoneInfoToString(MicrophoneInfo info) {
        return "Microphone{id=" + info.getId() + ", type=" + info.getType() + ", address=" + info.getAddress() + "}";
    }
}
