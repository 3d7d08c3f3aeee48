// Stand-in for the NetEase RTC engine's record settings (com.netease.nrtc.voice.device.RecordParamConfig): the
// platform effects the recorder asks for, as chosen in DeviceCapabilities.
package com.netease.nrtc.voice.device;

public final class RecordParamConfig {
    public static boolean isAecEnabled() {
        return DeviceCapabilities.isAecEnabled();
    }

    public static boolean isNoiseSuppressionEnabled() {
        return DeviceCapabilities.isNsEnabled();
    }

    public static boolean isAgcEnabled() {
        return DeviceCapabilities.isAgcEnabled();
    }
}
