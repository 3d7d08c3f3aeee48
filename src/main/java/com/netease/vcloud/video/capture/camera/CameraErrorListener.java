/*
 * Turns Camera error callbacks into a message, logs it, and forwards it to the capturer's events
 * handler when one is set. A dead camera service gets its own message, and any other code is
 * appended to a generic one.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;

class CameraErrorListener implements Camera.ErrorCallback {
   final CameraCapturer owner;

   CameraErrorListener(CameraCapturer owner) {
      this.owner = owner;
   }

   @Override
   public void onError(int error, Camera camera) {
      String errorMessage;
      if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
         errorMessage = ConfigStrings.getString("");
      } else {
         errorMessage = ConfigStrings.getString("") + error;
      }
      AbstractLog.e(ConfigStrings.getString(""), errorMessage);
      if (null != owner.eventsHandler) {
         owner.eventsHandler.onCameraError(errorMessage);
      }
   }
}
