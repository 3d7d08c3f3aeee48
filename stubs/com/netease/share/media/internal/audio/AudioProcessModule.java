// Stand-in for the NetEase recorder's native AAC encoder (com.netease.share.media.internal.audio
// .AudioProcessModule, native code): it accepts every format and encodes nothing (0 bytes per frame).
package com.netease.share.media.internal.audio;

public class AudioProcessModule {
    private static boolean ready;

    public static boolean init(int sampleRate, byte channels, boolean parallel) {
        ready = sampleRate > 0 && channels > 0;
        return ready;
    }

    public static void release() {
        ready = false;
    }

    public static int encode(byte[] pcm, int size, byte[] out) {
        return 0;
    }
}
