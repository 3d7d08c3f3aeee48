/*
 * Delivers one camera texture frame to the capturer's observer with its size, both orientations,
 * the texture transform and an elapsed-realtime timestamp. It also fires the first-frame event
 * once.
 */
package com.netease.vcloud.video.capture.camera;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;

class TextureFrameRunnable implements Runnable {
   final CameraCapturer owner;
   final SurfaceTexture texture;

   TextureFrameRunnable(CameraCapturer owner, SurfaceTexture texture) {
      this.owner = owner;
      this.texture = texture;
   }

   @Override
   public void run() {
      // When capture has stopped, the pending image is still latched with updateTexImage so the
      // queued buffer is consumed, and any error from that call is ignored.
      if (!owner.running.get()) {
         AbstractLog.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
         try {
            texture.updateTexImage();
         } catch (Exception ignored) {
         }
         return;
      }
      // firstFrameSent is set only when a handler exists, so the event fires on the first frame
      // after a handler is attached.
      if (null != owner.eventsHandler && !owner.firstFrameSent) {
         owner.eventsHandler.onFirstFrameAvailable();
         owner.firstFrameSent = true;
      }
      owner.observer.onTextureFrameCaptured(owner.textureId, texture, owner.captureConfig.width, owner.captureConfig.height, owner.cameraInfo.orientation, owner.displayOrientation, CameraUtils.getTextureTransform(owner.cameraInfo), SystemClock.elapsedRealtime());
   }
}
