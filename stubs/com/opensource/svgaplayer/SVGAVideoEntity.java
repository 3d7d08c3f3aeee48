/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity), a vector-animation renderer
 * that can't run here. Plain: a parsed animation is only its timing (one second at
 * 20 frames a second); no shapes are decoded.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int fps;
    private final int frames;

    SVGAVideoEntity() {
        this.fps = 20;
        this.frames = 20;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
