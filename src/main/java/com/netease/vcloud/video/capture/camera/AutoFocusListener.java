/*
 * Receives the result of an autofocus cycle started by FocusController. It logs the outcome and
 * reports the touched rectangle to the controller's area callback. It then cancels the cycle and
 * switches the camera to a configured focus mode when the device lists that mode as supported.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;

import java.util.List;

class AutoFocusListener implements Camera.AutoFocusCallback {
   final FocusController owner;

   AutoFocusListener(FocusController owner) {
      this.owner = owner;
   }

   @Override
   public void onAutoFocus(boolean success, Camera camera) {
      AbstractLog.i(owner.tag, ConfigStrings.getString("") + success + ConfigStrings.getString("") + owner.focusRect);
      if (null != owner.areaFocusCallback) {
         // On failure the callback receives null instead of the rectangle, so callers can tell the
         // two outcomes apart.
         owner.areaFocusCallback.FocusArea(success ? owner.focusRect : null);
      }
      try {
         camera.cancelAutoFocus();
         camera.autoFocus(null);
         final Camera.Parameters params = camera.getParameters();
         List<String> focusModes = params.getSupportedFocusModes();
         if (focusModes != null && focusModes.contains(ConfigStrings.getString("")))
         {
            params.setFocusMode(ConfigStrings.getString(""));
            AbstractLog.i(owner.tag, ConfigStrings.getString(""));
         }
         // Parameters read from the callback's camera are written through the controller's camera,
         // and any failure in this block is logged rather than rethrown.
         owner.camera.setParameters(params);
      } catch (Exception e) {
         AbstractLog.e(owner.tag, ConfigStrings.getString(""), e);
      }
   }
}
