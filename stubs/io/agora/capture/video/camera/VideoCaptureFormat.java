// Stand-in for Agora's video capture kit (io.agora.capture): size and texture format of captured frames.
package io.agora.capture.video.camera;

public class VideoCaptureFormat {
    private int width;
    private int height;
    private int texFormat;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTexFormat(int texFormat) {
        this.texFormat = texFormat;
    }
}
