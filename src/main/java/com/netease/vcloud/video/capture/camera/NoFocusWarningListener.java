package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;

/**
 * Autofocus callback that logs a warning when focus fails and does nothing when it succeeds.
 */
class NoFocusWarningListener implements Camera.AutoFocusCallback {
   final CameraCapturer owner;

   NoFocusWarningListener(CameraCapturer owner) {
      this.owner = owner;
   }

   @Override
   public void onAutoFocus(boolean success, Camera camera) {
      if (!success) {
         AbstractLog.w(ConfigStrings.getString(""), ConfigStrings.getString(""));
      }
   }
}
