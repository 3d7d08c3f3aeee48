/*
 * Looks up per-device camera settings. The device key joins the manufacturer and board with a
 * configured string, and DeviceRegistry maps that key to one of the shared setting maps, whose
 * entries are keyed by small Long codes.
 */
package com.netease.vcloud.video.capture.camera;

import android.os.Build;

import com.cymenia.ConfigStrings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraCompat {
   final static HashMap modelMapA = new ModelMapA();
   final static HashMap modelMapB = new ModelMapB();
   final static HashMap defaultMap = new DefaultSettingsMap();
   /**
    * This must stay declared after the three setting maps, because DeviceRegistry's constructor
    * reads them during static initialization and would store nulls if it ran first.
    */
   private static HashMap deviceRegistry = new DeviceRegistry();;
   private static AtomicBoolean initialized = new AtomicBoolean(true);
   private static final String deviceKey = Build.MANUFACTURER + ConfigStrings.getString("") + Build.BOARD;

   public static boolean isInitialized() {
      return initialized.get();
   }

   /**
    * Throws RuntimeException when the device has no entry or its map lacks code 0. For a device
    * mapped to defaultMap it returns 20.
    */
   public static int getFrameRate() {
      Map deviceSetting = (Map) deviceRegistry.get(deviceKey);
      if (null == deviceSetting || !deviceSetting.containsKey(0L)) {
         throw new RuntimeException(ConfigStrings.getString(""));
      }
      return (int) deviceSetting.get(0L);
   }

   /**
    * Returns false for an unknown device, a missing code or any exception. The long argument boxes
    * to Long, which matches the stored keys.
    */
   public static boolean isSupported(long key) {
      try {
         if (isInitialized() && deviceRegistry.containsKey(deviceKey)) {
            Map deviceSetting = (Map) deviceRegistry.get(deviceKey);
            return deviceSetting != null && deviceSetting.containsKey(key);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }
}
