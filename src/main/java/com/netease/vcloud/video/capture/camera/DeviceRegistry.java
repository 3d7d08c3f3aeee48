/*
 * Maps configured device keys to one of CameraCompat's three setting maps. Every entry refers to
 * the same shared instance, so a change to a map shows for all devices mapped to it.
 */
package com.netease.vcloud.video.capture.camera;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

final class DeviceRegistry extends HashMap {
   DeviceRegistry() {
      put(ConfigStrings.getString(""), CameraCompat.defaultMap);
      put(ConfigStrings.getString(""), CameraCompat.defaultMap);
      put(ConfigStrings.getString(""), CameraCompat.defaultMap);
      put(ConfigStrings.getString(""), CameraCompat.defaultMap);
      put(ConfigStrings.getString(""), CameraCompat.modelMapB);
      put(ConfigStrings.getString(""), CameraCompat.modelMapB);
      put(ConfigStrings.getString(""), CameraCompat.modelMapB);
      put(ConfigStrings.getString(""), CameraCompat.modelMapB);
      put(ConfigStrings.getString(""), CameraCompat.modelMapA);
   }
}
