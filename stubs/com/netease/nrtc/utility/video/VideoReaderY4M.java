// Stand-in for the NetEase RTC SDK's Y4M file reader (com.netease.nrtc.utility.video.VideoReaderY4M): reads the frames
// of a YUV4MPEG2 (I420) file in turn, starting over at the end.
package com.netease.nrtc.utility.video;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.JavaI420Buffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class VideoReaderY4M implements IVideoCapturer.VideoReader {
    private final RandomAccessFile file;
    private final int width;
    private final int height;
    private final long firstFrame;

    public VideoReaderY4M(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
        String header = readLine();
        if (!header.startsWith("YUV4MPEG2 ")) {
            file.close();
            throw new IOException("not a Y4M file: " + path);
        }
        int w = 0;
        int h = 0;
        for (String token : header.split(" ")) {
            if (token.startsWith("W")) {
                w = Integer.parseInt(token.substring(1));
            } else if (token.startsWith("H")) {
                h = Integer.parseInt(token.substring(1));
            } else if (token.startsWith("C") && !token.startsWith("C420")) {
                file.close();
                throw new IOException("only 4:2:0 Y4M files are read: " + token);
            }
        }
        width = w;
        height = h;
        firstFrame = file.getFilePointer();
    }

    private String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = file.read()) != -1 && c != '\n') {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Override
    public VideoFrame getNextFrame() {
        try {
            if (file.getFilePointer() >= file.length()) {
                file.seek(firstFrame);
            }
            String frameHeader = readLine();
            if (!frameHeader.startsWith("FRAME")) {
                throw new IOException("bad frame header: " + frameHeader);
            }
            JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
            byte[] data = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
            file.readFully(data);
            buffer.getDataY().put(data, 0, width * height);
            int c = ((width + 1) / 2) * ((height + 1) / 2);
            buffer.getDataU().put(data, width * height, c);
            buffer.getDataV().put(data, width * height + c, c);
            return new VideoFrame(buffer, 0, System.nanoTime() / 1000000);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    public String describe() {
        return new String(("Y4M " + width + "x" + height).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }
}
