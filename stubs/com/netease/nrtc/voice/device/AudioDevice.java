// Stand-in for the NetEase RTC engine's audio device base (com.netease.nrtc.voice.device.AudioDevice; the engine's
// native audio side can't be had): the callbacks the recorder and player report through, and their common calls.
package com.netease.nrtc.voice.device;

public abstract class AudioDevice {
    public interface DataCallback {
        void onRecordData(byte[] data, int size, int sampleRate, int channels, long timestampMs);

        void onAudioData(byte[] data, int size, int sampleRate, int channels, long timestampMs);
    }

    public interface StateCallback {
        void onStarting();

        void onStarted();

        void onStopped();

        void onInitError(String message);

        void onRuntimeError(String message);

        void onRecordStarting();

        void onRecordStarted();

        void onRecordStopped();

        void onRecordError(String message);

        void onRecordFatalError(String message);
    }

    // While set, recorded audio is replaced with silence.
    protected volatile boolean loopback;

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public boolean start(int a, int b, int c) {
        return false;
    }

    public abstract void stop();

    public int read(byte[] data, int offset, int size, int sampleRate, int channels, boolean priority) {
        return -1;
    }

    public int write(byte[] data, int sampleCountPerChannel, int sampleRate, int channels, int bytesPerSample,
                     boolean mayBlock) {
        return -1;
    }
}
