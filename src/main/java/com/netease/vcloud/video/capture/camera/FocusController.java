/*
 * Runs touch-to-focus on a legacy Camera. focusAt converts a screen point into focus and metering
 * rectangles in the camera's -1000..1000 area space, applies them with a configured focus mode,
 * and starts autofocus. The autofocus result goes to an AutoFocusListener, which reads this
 * object's tag, camera, focusRect and areaFocusCallback. focusAt does nothing until setCamera has
 * been called, and after release it returns at once.
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.List;

public class FocusController {
   String tag = ConfigStrings.getString("");
   private Context context = null;
   /**
    * This field holds the last touched rectangle in screen pixels and is overwritten by each
    * computeFocusRect call. Both calls in focusAt use the same unscaled size, so the stored value
    * is identical either way.
    */
   Rect focusRect;
   Camera camera;
   private Camera.AutoFocusCallback autoFocusCallback;
   CameraVideoCapturer.AreaFocusCallback areaFocusCallback;


   FocusController(Context context) {
      this.context = context;
      autoFocusCallback = new AutoFocusListener(this);
   }

   /**
    * Returns Surface.ROTATION_0 when no context is held.
    */
   private int getDisplayRotation() {
      if (null == context) {
         return 0;
      }
      final WindowManager windowManager = (WindowManager) context.getSystemService(ConfigStrings.getString(""));
      return windowManager.getDefaultDisplay().getRotation();
   }

   void setCamera(Camera camera) {
      this.camera = camera;
   }

   void setAreaFocusCallback(CameraVideoCapturer.AreaFocusCallback areaFocusCallback) {
      this.areaFocusCallback = areaFocusCallback;
   }

   void release() {
      context = null;
      camera = null;
      autoFocusCallback = null;
      areaFocusCallback = null;
   }

   void focusAt(float x, float y, int focusAreaSizePixels) {
      if (null == camera || null == autoFocusCallback) {
         return;
      }
      // Any running autofocus is cancelled before the areas change, so the new cycle starts from
      // the new regions.
      camera.cancelAutoFocus();
      /* 1. calculate focus area and metering area */
      Rect focusRect = computeFocusRect(x, y, 1.0f, focusAreaSizePixels);
      // The metering area is 1.5 times the focus area, so a size of 100 gives 100 and 150 camera
      // units.
      Rect meteringRect = computeFocusRect(x, y, 1.5f, focusAreaSizePixels);
      /* 2. set */
      Camera.Parameters params = camera.getParameters();
      params.setFocusMode(ConfigStrings.getString(""));
      // Areas, parameters and autofocus are applied only when the device supports at least one
      // focus area; otherwise the focus mode change is never written.
      if (params.getMaxNumFocusAreas() > 0) {
         List<Camera.Area> focusAreas = new ArrayList<>();
         // 1000 is the largest weight the Camera API accepts.
         focusAreas.add(new Camera.Area(focusRect, 1000));
         params.setFocusAreas(focusAreas);
         if (params.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 1000));
            params.setMeteringAreas(meteringAreas);
         }
         try {
            camera.setParameters(params);
         } catch (Exception e) {
            AbstractLog.e(tag, ConfigStrings.getString(""), e);
         }
         // Autofocus starts even if setParameters failed, and its result arrives in
         // AutoFocusListener.
         camera.autoFocus(this.autoFocusCallback);
      }
   }

   private Rect computeFocusRect(float x, float y, float f, int focusAreaSizePixels) {
      if (null == context) {
         return null;
      }
      // The size is scaled by f here, for example 100 * 1.5 gives 150.
      int targetFocusAreaSize = Float.valueOf(focusAreaSizePixels * f).intValue();
      int displayOrientation = getDisplayRotation();
      // Camera area coordinates span -1000 to 1000, so a screen fraction times 2000 minus 1000
      // maps 0..width onto that range.
      int focusFactor = 2000;
      int focusRange = 1000;
      final WindowManager windowManager = (WindowManager) context.getSystemService(ConfigStrings.getString(""));
      int xInCamera = 0;
      int yInCamera = 0;
      int screenWidth = windowManager.getDefaultDisplay().getWidth();
      int screenHeight = windowManager.getDefaultDisplay().getHeight();
      // The halving is integer division done before the float addition, so with an odd size of 101
      // the offset becomes 50.
      focusRect = new Rect(Math.round(x - focusAreaSizePixels / 2), Math.round(y - focusAreaSizePixels / 2), Math.round(x + focusAreaSizePixels / 2), Math.round(y + focusAreaSizePixels / 2));

      switch (displayOrientation) {
         case Surface.ROTATION_0:
            // With a screen 1080 wide and x = 540, 540 / 1080 * 2000 - 1000 = 0, which is the
            // centre of the camera area. ROTATION_180 uses the same mapping.
            xInCamera = (int) (x / screenWidth * focusFactor - focusRange);
            yInCamera = (int) (y / screenHeight * focusFactor - focusRange);
            break;
         case Surface.ROTATION_90:
            xInCamera = (int) (-x / screenWidth * focusFactor + focusRange);
            yInCamera = (int) (-y / screenHeight * focusFactor + focusRange);
            break;
         case Surface.ROTATION_180:
            xInCamera = (int) (x / screenWidth * focusFactor - focusRange);
            yInCamera = (int) (y / screenHeight * focusFactor - focusRange);
            break;
         case Surface.ROTATION_270:
            // For ROTATION_270 only x is mirrored, while y keeps the unrotated mapping.
            xInCamera = (int) (-x / screenWidth * focusFactor + focusRange);
            yInCamera = (int) (y / screenHeight * focusFactor - focusRange);
            break;
      }
      /* camera area axes are swapped relative to the display */
      int left = clamp(yInCamera - targetFocusAreaSize / 2, -focusRange, focusRange);
      int top = clamp(xInCamera - targetFocusAreaSize / 2, -focusRange, focusRange);
      float right = left + targetFocusAreaSize;
      // Right and bottom are clamped separately from left and top, so near an edge the rectangle
      // shrinks. With yInCamera 950 and size 150, left is 875 and right is limited to 1000, giving
      // a width of 125.
      right = right > focusRange ? focusRange : right < -focusRange ? -focusRange : right;
      float bottom = top + targetFocusAreaSize;
      bottom = bottom > focusRange ? focusRange : bottom < -focusRange ? -focusRange : bottom;
      /* return measuring/metering area */
      RectF targetFocusRect = new RectF(left, top, right, bottom);
      // The RectF round trip only turns the float edges back into ints, and those edges are
      // already whole numbers here.
      return new Rect(Math.round(targetFocusRect.left), Math.round(targetFocusRect.top), Math.round(targetFocusRect.right), Math.round(targetFocusRect.bottom));
   }

   private int clamp(int x, int min, int max) {
      if (x > max) {
         return max;
      }
      if (x < min) {
         return min;
      }
      return x;
   }
}
