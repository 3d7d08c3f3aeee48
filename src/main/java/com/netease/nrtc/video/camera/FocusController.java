/*
 * Turns a screen touch into a Camera1 focus or metering area and drives the autofocus cycle.
 * setCamera supplies the camera that focusAt configures. focusAt maps the touch through
 * calculateFocusRect into the camera's area space, applies focus or metering parameters and starts
 * autofocus, whose result comes back through onAutoFocus. release clears all references, after
 * which focusAt does nothing.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.view.WindowManager;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.video.capture.CapturerBase;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.List;

public class FocusController {
    private String tag = ConfigStrings.decode("");
    private Context context;
    private Camera camera;
    private CapturerBase.FocusCallback focusCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Screen-space square around the last touch, written by calculateFocusRect and reported to
     * focusCallback when focusing succeeds.
     */
    private Rect focusRect;

    FocusController(Context context) {
        this.context = context;
        this.autoFocusCallback = (success, camera) -> FocusController.this.onAutoFocus(success, camera);
    }

    private void onAutoFocus(boolean success, Camera camera) {
        Trace.i(this.tag, ConfigStrings.decode("") + success + ConfigStrings.decode("") + this.focusRect);
        if (this.focusCallback != null) {
            // The listener receives the screen rectangle on success and null on failure.
            this.focusCallback.onFocusFinished(success ? this.focusRect : null);
        }
        try {
            // Ends the finished focus run and drops any pending callback, then switches the focus
            // mode to the one named by the decoded constant when the camera lists it. Errors in
            // this step are only logged.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
            Parameters parameters = camera.getParameters();
            List<String> supportModes = parameters.getSupportedFocusModes();
            if (supportModes != null && supportModes.contains(ConfigStrings.decode(""))) {
                parameters.setFocusMode(ConfigStrings.decode(""));
                Trace.i(this.tag, ConfigStrings.decode(""));
            }
            // The parameters go to the stored camera even when the mode was not changed.
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            Trace.e(this.tag, ConfigStrings.decode("") + e.getMessage());
        }
    }

    private int getDisplayRotation() {
        if (this.context == null) {
            return 0;
        } else {
            WindowManager windowManager = (WindowManager)this.context.getSystemService(ConfigStrings.decode(""));
            // Returns a display rotation value from 0 to 3; a missing context counts as 0.
            return windowManager.getDefaultDisplay().getRotation();
        }
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void release() {
        this.context = null;
        this.camera = null;
        this.autoFocusCallback = null;
        this.focusCallback = null;
    }

    void focusAt(float x, float y, int size, boolean isMeteringOnly) {
        // Does nothing unless a camera was set and release has not run, since release clears both
        // the camera and the autofocus callback.
        if (this.camera != null) {
            if (this.autoFocusCallback != null) {
                try {
                    // Both rectangles come from the same inputs, so focus and metering target the
                    // same area.
                    Rect meteringRect = this.calculateFocusRect(x, y, 1.0F, size);
                    Parameters parameters = this.camera.getParameters();
                    if (!isMeteringOnly) {
                        // Any running autofocus is cancelled before the parameters are replaced.
                        this.camera.cancelAutoFocus();
                        Rect focusRect = this.calculateFocusRect(x, y, 1.0F, size);
                        parameters.setFocusMode(ConfigStrings.decode(""));
                        // When the camera supports no focus areas, the method returns before
                        // setParameters, so the cancel above is its only effect.
                        if (parameters.getMaxNumFocusAreas() <= 0) {
                            return;
                        }

                        List<Area> areaList = new ArrayList();
                        // 1000 is the highest weight a Camera.Area accepts.
                        areaList.add(new Area(focusRect, 1000));
                        parameters.setFocusAreas(areaList);
                    }

                    // Metering is set only in metering-only mode; a focus request leaves the
                    // metering areas as they were.
                    if (parameters.getMaxNumMeteringAreas() > 0 && isMeteringOnly) {
                        List<Area> areaList = new ArrayList();
                        areaList.add(new Area(meteringRect, 1000));
                        parameters.setMeteringAreas(areaList);
                    }

                    try {
                        // A rejected parameter set is only logged, and autofocus below still
                        // starts with the camera's previous parameters.
                        this.camera.setParameters(parameters);
                    } catch (Exception e) {
                        Trace.e(this.tag, ConfigStrings.decode("") + e.getMessage());
                    }

                    if (!isMeteringOnly) {
                        this.camera.autoFocus(this.autoFocusCallback);
                    }

                } catch (Exception e) {
                    Trace.w(this.tag, ConfigStrings.decode("") + e.getMessage());
                }
            }
        }
    }

    // Keeps the touched screen rect in focusRect and maps the point into the camera's
    // -1000..1000 area space according to the display rotation.
    private Rect calculateFocusRect(float x, float y, float coefficient, int size) {
        // With no context, focusRect also keeps its previous value.
        if (this.context == null) {
            return null;
        } else {
            // coefficient scales only the camera-space size; the screen rectangle below uses the
            // raw size.
            int focusSize = Float.valueOf((float)size * coefficient).intValue();
            int displayRotation = this.getDisplayRotation();
            Rect focusAreaRect = null;
            WindowManager windowManager = (WindowManager)this.context.getSystemService(ConfigStrings.decode(""));
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            // size / 2 is integer division, so an odd size of 101 gives a 100-pixel square.
            this.focusRect = new Rect(Math.round(x - (float)(size / 2)), Math.round(y - (float)(size / 2)), Math.round(x + (float)(size / 2)), Math.round(y + (float)(size / 2)));
            float normalizedX = 0.0F;
            float normalizedY = 0.0F;
            // Rotations 0 and 2 use the plain mapping, 1 negates both axes and 3 negates only x.
            // Any other value leaves the point at the centre (0, 0).
            if (displayRotation == 0) {
                normalizedX = x / (float)width * 2000.0F - 1000.0F;
                normalizedY = y / (float)height * 2000.0F - 1000.0F;
            } else if (displayRotation == 1) {
                normalizedX = -x / (float)width * 2000.0F + 1000.0F;
                normalizedY = -y / (float)height * 2000.0F + 1000.0F;
            } else if (displayRotation == 2) {
                normalizedX = x / (float)width * 2000.0F - 1000.0F;
                normalizedY = y / (float)height * 2000.0F - 1000.0F;
            } else if (displayRotation == 3) {
                normalizedX = -x / (float)width * 2000.0F + 1000.0F;
                normalizedY = y / (float)height * 2000.0F - 1000.0F;
            }

            int centerX = (int)normalizedX;
            int centerY = (int)normalizedY;
            // The horizontal bounds come from the normalized y and the vertical bounds from the
            // normalized x. Example: rotation 0 on a 1080x1920 display, touch (540, 480), size 200
            // gives normalized (0, -500), so left -600, top -100, right -400, bottom 100.
            int leftBound = this.clamp(centerY - focusSize / 2, -1000, 1000);
            int topBound = this.clamp(centerX - focusSize / 2, -1000, 1000);
            float left = (float)leftBound;
            float top = (float)topBound;
            float right = (float)(leftBound + focusSize);
            // The start edge is clamped first and the far edge is then capped at 1000, so near an
            // edge the area shrinks instead of shifting: a centre of 950 with size 200 gives 850
            // to 1000.
            if (right > 1000.0F) {
                right = 1000.0F;
            } else if (right < -1000.0F) {
                right = -1000.0F;
            }

            float bottom = (float)(topBound + focusSize);
            if (bottom > 1000.0F) {
                bottom = 1000.0F;
            } else if (bottom < -1000.0F) {
                bottom = -1000.0F;
            }

            RectF rectF = new RectF(left, top, right, bottom);
            focusAreaRect = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
            return focusAreaRect;
        }
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else {
            return x < min ? min : x;
        }
    }
}
