// Stand-in for the NetEase RTC SDK's frame dump (com.netease.nrtc.utility.video.YuvDump): appends each frame's I420
// bytes to a file (a debugging aid switched on by CallEngine.yuvDumpEnabled).
package com.netease.nrtc.utility.video;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.io.FileOutputStream;
import java.io.IOException;

public class YuvDump {
    private final FileOutputStream out;

    public YuvDump(String path) throws IOException {
        out = new FileOutputStream(path);
    }

    public void onFrame(VideoFrame frame) {
        VideoFrame.Buffer buffer = frame.getBuffer().toFormat(VideoFrame.FORMAT_I420);
        byte[] data = new byte[VideoUtils.calcBufferSize(VideoFrame.FORMAT_I420, buffer.getWidth(), buffer.getHeight())];
        buffer.toBytes(data);
        buffer.release();
        try {
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    public void release() {
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
