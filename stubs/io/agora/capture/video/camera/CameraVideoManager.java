// Stand-in for Agora's video capture kit (io.agora.capture): the camera capture with its preprocessor.
// No camera here: starting the capture sets the preprocessor up, stopping it releases it; no frames come,
// and the preview view shows nothing.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.View;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {

    private final IPreprocessor preprocessor;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public void setPictureSize(int width, int height) {
    }

    public void setFrameRate(int frameRate) {
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setLocalPreview(View view) {
    }

    public void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        if (preprocessor != null) {
            preprocessor.initPreprocessor();
        }
    }

    public void stopCapture() {
        if (capturing && preprocessor != null) {
            preprocessor.releasePreprocessor(new VideoChannel.ChannelContext());
        }
        capturing = false;
    }

    public void switchCamera() {
    }
}
