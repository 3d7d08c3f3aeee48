package com.netease.vcloud.video.capture.camera;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

/**
 * Overrides only codes 4, 5 and 8. With no code 0, CameraCompat.getFrameRate throws for devices
 * mapped here.
 */
final class ModelMapA extends HashMap {
   ModelMapA() {
      put(4L, ConfigStrings.getString(""));
      put(5L, ConfigStrings.getString(""));
      put(8L, true);
   }
}
