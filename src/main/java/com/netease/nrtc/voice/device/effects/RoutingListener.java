/*
 * Logs the device that an audio router is sent to each time routing changes, under the tag given
 * at construction; it keeps no state beyond that tag.
 */
package com.netease.nrtc.voice.device.effects;

import android.annotation.TargetApi;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.os.Build;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.voice.device.AudioDeviceUtils;
import com.netease.yunxin.base.trace.Trace;

@TargetApi(Build.VERSION_CODES.N)
public class RoutingListener implements AudioRouting.OnRoutingChangedListener {

    private final String tag;
    public RoutingListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        // Default message for a null router; a null routed device gets its own fixed text below.
        String message = ConfigStrings.getString("");
        if (router != null) {
            AudioDeviceInfo deviceInfo = router.getRoutedDevice();
            message = deviceInfo == null ? ConfigStrings.getString("") + ConfigStrings.getString("") : ConfigStrings.getString("") + AudioDeviceUtils.deviceInfoToString(deviceInfo);
        }
        Trace.i(tag, message);
    }
}
