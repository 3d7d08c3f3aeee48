// Stand-in for the Agora RTC SDK's io.agora.rtc.video.VideoEncoderConfiguration: size, frame rate,
// bitrate and orientation of the local video.
package io.agora.rtc.video;

/**
 * Holds only the settings the app passes to the encoder. Only 1280x720 and two frame rates are
 * defined, and these enums carry no numeric values, unlike the SDK's.
 */
public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);
    public static final int STANDARD_BITRATE = 0;

    public enum FRAME_RATE { FRAME_RATE_FPS_15, FRAME_RATE_FPS_24 }

    public enum ORIENTATION_MODE { ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_LANDSCAPE, ORIENTATION_MODE_FIXED_PORTRAIT }

    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
