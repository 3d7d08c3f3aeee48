/*
 * Holds the default settings for codes 0 to 9, where code 0 is the frame rate of 20 that
 * CameraCompat.getFrameRate returns for devices mapped here.
 */
package com.netease.vcloud.video.capture.camera;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

final class DefaultSettingsMap extends HashMap {
   DefaultSettingsMap() {
      put(0L, 20);
      put(1L, 19);
      put(2L, 19);
      put(3L, 96);
      put(4L, ConfigStrings.getString(""));
      put(5L, ConfigStrings.getString(""));
      put(9L, false);
      put(6L, true);
      put(7L, true);
      put(8L, true);
   }
}
