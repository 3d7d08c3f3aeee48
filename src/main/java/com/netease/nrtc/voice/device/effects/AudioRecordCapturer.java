/*
 * Captures microphone PCM through Android's AudioRecord on a dedicated thread and hands each full
 * 10 ms buffer to a data callback. start builds the recorder via initRecorder, binds audio effects
 * to its session, starts recording, launches RecordThread, then arms a UI-thread watchdog that
 * checks every 2 seconds for successful reads. stop undoes these steps in reverse order. The
 * recorder field is shared state: start treats a non-null recorder as already running, and
 * RecordThread reads from a local copy taken when it begins. State changes and failures are
 * reported through the state callback.
 */
package com.netease.nrtc.voice.device.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRouting;
import android.media.MicrophoneInfo;
import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.voice.device.AudioDevice;
import com.netease.nrtc.voice.device.AudioDeviceUtils;
import com.netease.nrtc.voice.device.RecordParamConfig;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Compatibility;
import com.netease.yunxin.base.utils.SystemPermissionUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class AudioRecordCapturer extends AudioDevice {
    private Context context;

    private final DataCallback dataCallback;

    private final StateCallback stateCallback;

    private AudioRecord recorder;

    private RecordThread recordThread;

    private AudioRouting.OnRoutingChangedListener routingListener;

    private AudioEffects audioConfig;

    /**
     * Reused for every read, so the array passed to onRecordData is overwritten by the next read;
     * a callback that keeps the data must copy it before returning.
     */
    private byte[] readBuffer;

    /**
     * Same size as readBuffer and copied over it when the inherited loopback flag is set.
     */
    private byte[] zeroBuffer;

    /**
     * Incremented by RecordThread after each full buffer and drained by silenceChecker on the UI
     * thread.
     */
    private ReadCounter silenceCounter = new ReadCounter();

    // Watchdog: reports a fatal error when no full buffer was read for more than 6 seconds.
    private final Runnable silenceChecker = new Runnable() {
        private int idleTicks = 0;

        @Override
        public void run() {
            // Takes the number of full buffers read since the previous tick and clears it.
            int cnt = silenceCounter.takeAndReset();
            if (cnt == 0) {
                idleTicks ++;
                // Ticks are 2000 ms apart, so the first empty tick that passes this test is the
                // fourth in a row: 4 * 2000 = 8000 > 6000, while 3 * 2000 = 6000 does not pass.
                if ((idleTicks * 2000) > 6000) {
                    reportFatalError(ConfigStrings.getString(""));
                    // Returning without rescheduling ends the watchdog after one fatal report.
                    return;
                }
            } else {
                idleTicks = 0;
            }
            // Any tick with at least one read resets the streak, and the check repeats every 2
            // seconds until stop removes it.
            ThreadUtils.runOnUiThreadDelay(this, 2000L);
        }
    };

    private static class ReadCounter{
        private int count = 0;

        void increment() {
            count++;
        }

        int takeAndReset() {
            int cnt = count;
            count = 0;
            return cnt;
        }
    }

    public AudioRecordCapturer(Context context, DataCallback dataCallback, StateCallback stateCallback) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        this.context = context;
        this.dataCallback = dataCallback;
        this.stateCallback = stateCallback;
        // The effects object is created once and reused across restarts: stop releases it and
        // initRecorder re-inits it with each new session ID.
        this.audioConfig = AudioEffects.create();
    }


    @SuppressLint("NewApi")
    private void logBufferSize() {
        try {
            // getBufferSizeInFrames exists only from Marshmallow on; an IllegalStateException from
            // it is printed and ignored.
            if (Compatibility.runningOnMarshmallowOrHigher()) {
                Trace.i(ConfigStrings.getString(""), -99998L,
                        ConfigStrings.getString("") + recorder.getBufferSizeInFrames());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void releaseRecorder() {
        if (recorder != null) {
            // routingListener is cleared after removal so a later recorder does not start with a
            // stale listener.
            if (Compatibility.runningOnMarshmallowOrHigher() && routingListener != null) {
                recorder.removeOnRoutingChangedListener(routingListener);
                routingListener = null;
            }
            recorder.release();
            recorder = null;
        }
    }

    private void logRecorderInfo() {
        Trace.i(ConfigStrings.getString(""), -99998L,
                ConfigStrings.getString("") + recorder.getAudioSessionId() + ConfigStrings.getString("") + recorder.getChannelCount() + ConfigStrings.getString("") + recorder.getSampleRate());
    }

    /**
     * Any count other than 1, including 0 or 3, maps to stereo.
     */
    private int channelConfigFor(int nrChannels) {
        return nrChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    }

    /**
     * Creates the recorder and its 10 ms read buffer.
     *
     * @return samples per channel in one 10 ms buffer, or -1 on failure
     */
    @SuppressLint("NewApi")
    private int initRecorder(int audioSource, int sampleRate, int numberChannels) {
        Trace.i(ConfigStrings.getString(""), -99998L,
                ConfigStrings.getString("") + audioSource + ConfigStrings.getString("") + sampleRate + ConfigStrings.getString("") + numberChannels + ConfigStrings.getString(""));
        // Without the record permission nothing is allocated and -1 is returned.
        if (!SystemPermissionUtils.checkAudioPermission(context)) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            return -1;
        }

        // A leftover recorder is released so that only one AudioRecord is owned at a time.
        if (recorder != null) {
            releaseRecorder();
            Trace.w(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
        }

        // One 10 ms buffer of 16-bit samples is channels * 2 bytes * (sampleRate / 100) frames; at
        // 48000 Hz stereo that is 2 * 2 * 480 = 1920 bytes.
        readBuffer = new byte[numberChannels * 2 * (sampleRate / 100)];
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(numberChannels * 2 * (sampleRate / 100));
        Trace.d(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + byteBuffer.capacity());
        zeroBuffer = new byte[byteBuffer.capacity()];
        Arrays.fill(zeroBuffer, (byte) 0);

        int channelConfig = channelConfigFor(numberChannels);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports unsupported parameters with these codes instead of throwing.
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + minBufferSize);
            return -1;
        }

         Trace.d(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + minBufferSize);
        // The recorder's internal buffer is twice the platform minimum but never smaller than one
        // read; a minimum of 3840 bytes gives 7680.
        int bufferSizeInBytes = Math.max(2 * minBufferSize, readBuffer.length);

        Trace.d(ConfigStrings.getString(""), -99998L,  ConfigStrings.getString("") + minBufferSize);
        try {
            createAudioRecord(audioSource, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            // Construction failures become -1 after any partly built recorder is dropped.
            releaseRecorder();
            Trace.e(ConfigStrings.getString(""), -99998L,e.getMessage());
            return -1;
        }

        // A constructed AudioRecord can still fail to initialise, which shows only through
        // getState.
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            releaseRecorder();
            return -1;
        }

        // Routing changes are only logged, through RoutingListener.
        if (Compatibility.runningOnNougatOrHigher()) {
            routingListener = new RoutingListener(ConfigStrings.getString(""));
            recorder.addOnRoutingChangedListener(routingListener, null);
        }

        // Effect flags are set before init so they take effect when the effects are bound to this
        // recorder's session ID.
        if (this.audioConfig != null) {
            this.audioConfig.setAecEnabled(RecordParamConfig.isAecEnabled());
            this.audioConfig.setNoiseSuppressionEnabled(RecordParamConfig.isNoiseSuppressionEnabled());
            this.audioConfig.setAgcEnabled(RecordParamConfig.isAgcEnabled());
            this.audioConfig.init(recorder.getAudioSessionId());
        }
        logRecorderInfo();
        logBufferSize();
        // Frames per channel in one read; a sampleRate below 100 yields 0, which start treats as
        // failure.
        return sampleRate / 100;
    }


    @SuppressLint("NewApi")
    private void createAudioRecord(int audioSource, int sampleRate, int channelConfig, int encodingBitDepth, int bufferSizeInBytes)
            throws IllegalArgumentException, UnsupportedOperationException {
        // Marshmallow and later use the builders, older releases the legacy constructor with the
        // same arguments; exceptions propagate to initRecorder.
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(encodingBitDepth)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .build();
            recorder = new AudioRecord.Builder()
                    .setAudioSource(audioSource)
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .build();
        } else {
            recorder = new AudioRecord(audioSource,
                    sampleRate, channelConfig, encodingBitDepth, bufferSizeInBytes);
        }
    }

    /**
     * reportError, reportRunError and reportStartFailure each log, report to AudioDeviceUtils and
     * call onRecordError; only reportFatalError calls onRecordFatalError instead.
     */
    private void reportError(String message) {
        Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + message);
        AudioDeviceUtils.reportError(ConfigStrings.getString(""));
        if (this.stateCallback != null) {
            this.stateCallback.onRecordError(message);
        }
    }

    private void reportRunError(String message) {
        Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + message);
        AudioDeviceUtils.reportError(ConfigStrings.getString(""));
        if (this.stateCallback != null) {
            this.stateCallback.onRecordError(message);
        }
    }

    private void reportStartFailure(String message) {
        Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + message);
        AudioDeviceUtils.reportError(ConfigStrings.getString(""));
        if (this.stateCallback != null) {
            this.stateCallback.onRecordError(message);
        }
    }

    private void reportFatalError(String message) {
        Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + message);
        AudioDeviceUtils.reportError(ConfigStrings.getString(""));
        if (this.stateCallback != null) {
            this.stateCallback.onRecordFatalError(message);
        }
    }

    @Override
    public int read(byte[] data, int offset, int size, int sr, int nc, boolean priority) {
        // Always returns -700 without touching data; captured audio reaches callers only through
        // dataCallback.
        return -700;
    }

    @Override
    public boolean start(int audioSource, int sampleRate, int numberChannels) {
        Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
        // A live recorder means capture is already running, so a repeated start succeeds without
        // changing anything.
        if (recorder != null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return true;
        }
        // A leftover thread is only asked to stop, not joined, before a new one is created below.
        if (recordThread != null) {
            recordThread.requestStop();
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }

        if (stateCallback != null)
            stateCallback.onRecordStarting();

        // initRecorder returns frames per read or -1; zero or less aborts before recording starts.
        if (initRecorder(audioSource, sampleRate, numberChannels) <= 0) {
            reportError(ConfigStrings.getString(""));
            return false;
        }

        try {
            recorder.startRecording();
        } catch (IllegalStateException e) {
            Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") +e.getMessage());
            reportStartFailure(ConfigStrings.getString(""));
            // stop releases the effects and recorder and also fires onRecordStopped after the
            // error callback.
            stop();
            return false;
        }
        // startRecording can return without throwing yet leave the recorder idle, so the state is
        // checked.
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            reportStartFailure(ConfigStrings.getString(""));
            stop();
            return false;
        }

        // The thread is created only after recording is confirmed, so its own state check normally
        // passes.
        recordThread = new RecordThread(ConfigStrings.getString(""));
        recordThread.start();

        if (stateCallback != null)
            stateCallback.onRecordStarted();

        ThreadUtils.runOnUiThreadDelay(silenceChecker, 2000L);
        return true;
    }

    @Override
    public void stop() {
        Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
        // The watchdog is removed first so it cannot report a fatal error while the device is
        // stopping.
        ThreadUtils.getUiThreadHandler().removeCallbacks(silenceChecker);
        if (recordThread != null) {
            recordThread.requestStop();
            // Waits up to 500 ms; on timeout an error is reported and the thread reference is
            // dropped anyway.
            if (!ThreadUtils.joinUninterruptibly(recordThread, 500L)) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
                AudioDeviceUtils.reportError(ConfigStrings.getString(""));
            }
            recordThread = null;
        }
        Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
        // Effects are released before the recorder whose session they were attached to.
        if (audioConfig != null)
            audioConfig.release();
        Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
        releaseRecorder();
        Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") );
        if (stateCallback != null) {
            stateCallback.onRecordStopped();
        }
    }

    private class RecordThread extends Thread {
        /**
         * volatile so a requestStop call from another thread is seen by the read loop.
         */
        private volatile boolean keepAlive = true;
        RecordThread(String tag) {
            super(tag);
        }

        void requestStop() {
            Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
            keepAlive = false;
        }

        @Override
        public void run() {
            // -19 is Android's urgent-audio thread priority.
            android.os.Process.setThreadPriority(-19);
            Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + ThreadUtils.getThreadInfo());

            // The shared field is read once; later changes to recorder do not affect this loop.
            AudioRecord rec = recorder;
            if (rec == null) {
                Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
                reportRunError(ConfigStrings.getString(""));
                return;
            }

            if (rec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString(""));
                reportRunError(ConfigStrings.getString(""));
                return;
            }

            // Routed device and active microphones are only logged; any exception from the
            // microphone query is printed and capture continues.
            if (Compatibility.runningOnMarshmallowOrHigher()) {
                AudioDeviceInfo deviceInfo = rec.getRoutedDevice();
                if (deviceInfo != null)
                    Trace.i(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") + AudioDeviceUtils.deviceInfoToString(deviceInfo));
            }
            if (Compatibility.runningOnPieOrHigher()) {
                try {
                    List<MicrophoneInfo> microphoneInfos = rec.getActiveMicrophones();
                    Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    for (MicrophoneInfo microphoneInfo : microphoneInfos) {
                        Trace.i(ConfigStrings.getString(""), "  " + AudioDeviceUtils.microphoneInfoToString(microphoneInfo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int ret;
            while (keepAlive) {
                ret = rec.read(readBuffer, 0, readBuffer.length);
                // read blocks, so stop may be requested meanwhile; the data just read is then
                // discarded.
                if (!keepAlive) {
                    break;
                }
                // Only full buffers are delivered and counted for the watchdog; short reads and
                // error codes other than ERROR_INVALID_OPERATION are skipped and the loop reads
                // again.
                if (ret == readBuffer.length) {
                    // Timestamp taken just after the read, in milliseconds since boot.
                    long now = SystemClock.elapsedRealtime();
                    // Replace the captured data with silence while the flag is set.
                    if (loopback) {
                        System.arraycopy(zeroBuffer, 0, readBuffer, 0, readBuffer.length);
                    }
                    if (dataCallback != null)
                        dataCallback.onRecordData(readBuffer, ret,
                                rec.getSampleRate(), rec.getChannelCount(), now);
                    silenceCounter.increment();
                } else if (ret == AudioRecord.ERROR_INVALID_OPERATION) {
                    // ERROR_INVALID_OPERATION ends the loop and is reported as a run error, not a
                    // fatal one.
                    keepAlive = false;
                    reportRunError(ConfigStrings.getString(""));
                }
            }
            // The recorder is stopped from this thread once the loop ends; any exception is
            // logged, not thrown.
            try {
                rec.stop();
            } catch (Exception e) {
                Trace.e(ConfigStrings.getString(""), -99998L, ConfigStrings.getString("") +e.getMessage());
            }
        }
    }
}
