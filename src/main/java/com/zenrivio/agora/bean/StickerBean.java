package com.zenrivio.agora.bean;

/**
 * A sticker effect queued on the anchor's video: the effect file and how long it plays (seconds).
 */
public class StickerBean {
    private final String path;
    private final int duration;

    public StickerBean(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }
}
