package com.netease.vcloud.video.capture.camera;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

/**
 * Holds the same three codes as ModelMapA. With no code 0, getFrameRate throws for devices mapped
 * here.
 */
final class ModelMapB extends HashMap {
   ModelMapB() {
      put(4L, ConfigStrings.getString(""));
      put(5L, ConfigStrings.getString(""));
      put(8L, true);
   }
}
