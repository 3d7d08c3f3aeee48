/*
 * Buffers 16-bit PCM pushed in through write and replays it to the data callback in 10 ms frames
 * from a dedicated reader thread, turning bursty input into a steady stream. start resets the
 * buffer and counters, launches the reader thread and schedules a UI-thread watchdog. stop cancels
 * the watchdog, ends the thread and drops the buffer so pending writes give up. Writer and reader
 * share the buffer, its read offset, fill level and current format under one lock, and the reader
 * only starts consuming after write has latched the ready flag. When too little is buffered, the
 * reader sends silence instead of waiting.
 */
package com.netease.nrtc.voice.device.effects;

import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.voice.config.AudioHelper;
import com.netease.nrtc.voice.device.AudioDevice;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.ArrayUtils;
import com.netease.yunxin.base.utils.Checker;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioCapture extends AudioDevice {

    /**
     * Receives each frame the reader thread emits, silence included; the array it is given is
     * reused for the next frame.
     */
    private final AudioDevice.DataCallback dataCallback;
    /**
     * Gets lifecycle events and the watchdog's runtime error; may be null.
     */
    private AudioDevice.StateCallback stateCallback;

    /**
     * Guards ringBuffer, readPos, bufferedBytes, sampleRate, channelCount and frameBuffer between
     * write callers and the reader thread; write also waits on it when the buffer is full.
     */
    private final Object bufferLock;
    private AudioCapture.CaptureThread captureThread;
    /**
     * Latched true by write once more than two writes and over 60 ms of audio have been accepted,
     * and cleared only by resetBuffers; until then the reader thread just polls every 10 ms.
     */
    private AtomicBoolean ready;

    /**
     * Statistics used only for logging: writes accepted, blocking waits, dropped writes,
     * milliseconds of audio accepted, frames read and frames replaced with silence.
     */
    private long writeCount;
    private long waitCount;
    private long dropCount;
    private long bufferedMillis;
    private long readCount;
    private long underrunCount;

    /**
     * 采集线程每次读出的一帧（10ms）数据
     */
    private byte[] frameBuffer;
    /**
     * Frames read since the watchdog last checked; bumped by the reader thread and drained by the
     * watchdog.
     */
    private PendingCounter inputCounter;
    /**
     * 缓存写入的数据，由采集线程按帧读出
     */
    private byte[] ringBuffer;
    /**
     * Unread data occupies ringBuffer from readPos for bufferedBytes bytes; the reader advances
     * readPos and write appends after the end.
     */
    private int readPos;
    private int bufferedBytes;
    /**
     * Format of the buffered data; zero after a reset, so the first write always counts as a
     * format change and the reader computes a zero-length frame until then.
     */
    private int sampleRate;
    private int channelCount;
    /**
     * 每2秒检查一次是否读到数据，连续超过6秒没有数据时回调报错
     */
    private final Runnable watchdog = new Runnable() {
        // Consecutive checks that found no frames read; at 2000 ms per tick the error fires on the
        // fourth empty tick (8000 > 6000), and with the first check 4 s after start that is no
        // earlier than 10 s after start.
        private int idleTicks = 0;

        @Override
        public void run() {
            // takeCount also zeroes the counter, so each tick sees only frames read since the
            // previous tick.
            if (AudioCapture.this.inputCounter.takeCount() == 0) {
                this.idleTicks++;
                if (this.idleTicks * 2000 > 6000) {
                    Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    if (AudioCapture.this.stateCallback != null) {
                        AudioCapture.this.stateCallback.onRuntimeError(ConfigStrings.getString(""));
                    }
                    // Returning without rescheduling ends the watchdog after the error is
                    // reported.
                    return;
                }
            } else {
                this.idleTicks = 0;
            }

            // Reschedules itself on the UI thread; stop removes the pending run.
            ThreadUtils.runOnUiThreadDelay(this, 2000L);
        }
    };

    public AudioCapture(AudioDevice.DataCallback dataCallback, AudioDevice.StateCallback stateCallback) {
        this.bufferLock = new Object();
        this.ready = new AtomicBoolean(false);
        this.writeCount = 0L;
        this.waitCount = 0L;
        this.dropCount = 0L;
        this.bufferedMillis = 0L;
        this.readCount = 0L;
        this.underrunCount = 0L;
        this.ringBuffer = null;
        this.readPos = 0;
        this.bufferedBytes = 0;
        this.frameBuffer = null;
        this.inputCounter = new PendingCounter();
        this.dataCallback = dataCallback;
        this.stateCallback = stateCallback;
    }

    private void logWriteStats() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("")  + this.writeCount + ConfigStrings.getString("") + this.waitCount + ConfigStrings.getString("") + this.dropCount + ConfigStrings.getString("") + this.bufferedMillis);
    }

    private void logReadStats() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + this.readCount + ConfigStrings.getString("") + this.underrunCount);
    }

    /**
     * Clears statistics and the ready latch and allocates a fresh 57600-byte buffer; at 48000 Hz
     * stereo 16-bit (192000 bytes per second) that holds 300 ms.
     */
    private int resetBuffers() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        this.writeCount = 0L;
        this.dropCount = 0L;
        this.bufferedMillis = 0L;
        this.waitCount = 0L;
        this.underrunCount = 0L;
        this.readCount = 0L;
        this.ready.set(false);
        synchronized(this.bufferLock) {
            this.ringBuffer = new byte[57600];
            this.readPos = 0;
            this.bufferedBytes = 0;
            this.channelCount = 0;
            this.sampleRate = 0;
            return 0;
        }
    }

    @Override
    public boolean start(int sampleRateInHz, int channelCount, int bytesPerSample) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (this.captureThread != null) {
            this.captureThread.requestStop();
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }

        if (this.stateCallback != null) {
            this.stateCallback.onStarting();
        }

        if (this.resetBuffers() < 0) {
            if (this.stateCallback != null) {
                this.stateCallback.onInitError(ConfigStrings.getString(""));
            }

            return false;
        } else {
            this.captureThread = new AudioCapture.CaptureThread(ConfigStrings.getString(""));
            this.captureThread.start();
            if (this.stateCallback != null) {
                this.stateCallback.onStarted();
            }

            // The first watchdog check runs 4 s after start; later ones follow every 2 s.
            ThreadUtils.runOnUiThreadDelay(this.watchdog, 4000L);
            return true;
        }
    }

    @Override
    public void stop() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        // Cancelled first so the watchdog cannot report an error while capture is shutting down.
        ThreadUtils.getUiThreadHandler().removeCallbacks(this.watchdog);
        if (this.captureThread != null) {
            this.captureThread.requestStop();
            // Waits at most 500 ms; if the thread has not ended, this is only logged and the
            // reference is dropped anyway.
            if (!ThreadUtils.joinUninterruptibly(this.captureThread, 500L)) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            this.captureThread = null;
        }

        // A null buffer makes any write loop, including one woken from its wait, break out and
        // return -100.
        synchronized(this.bufferLock) {
            this.ringBuffer = null;
            this.readPos = 0;
            this.bufferedBytes = 0;
        }

        this.logWriteStats();
        this.logReadStats();
        if (this.stateCallback != null) {
            this.stateCallback.onStopped();
        }

    }

    @Override
    public int write(byte[] data, int sampleCountPerChannel, int sampleRateInHz, int channelCount, int bytesPerSample, boolean mayBlock) {
        Checker.checkArgument(ArrayUtils.contains(AudioHelper.SUPPORTED_SAMPLE_RATES, sampleRateInHz), ConfigStrings.getString("") + sampleRateInHz);
        Checker.checkArgument(ArrayUtils.contains(AudioHelper.CHANNEL_COUNTS, channelCount), ConfigStrings.getString("") + channelCount);
        Checker.checkArgument(bytesPerSample == 2, ConfigStrings.getString(""));

        int dataLen = sampleCountPerChannel;
        while (dataLen > 0) {
            synchronized(this.bufferLock) {
                if (this.ringBuffer == null) {
                    break;
                }

                // A format change discards all unread data, so old-format bytes are never read as
                // the new format.
                if (this.sampleRate != sampleRateInHz || this.channelCount != channelCount) {
                    this.sampleRate = sampleRateInHz;
                    this.channelCount = channelCount;
                    this.readPos = 0;
                    this.bufferedBytes = 0;
                }

                // Free space after the unread region. Duration example: 480 samples at 48000 Hz
                // mono gives 480*1000/48000 = 10 ms for 960 bytes.
                int availSizeInSample = this.ringBuffer.length - this.bufferedBytes - this.readPos;
                int bytes = dataLen * 2;
                int deltaBufSampleCount = sampleRateInHz * channelCount;
                int msec = dataLen * 1000 / deltaBufSampleCount;
                if (availSizeInSample < bytes) {
                    // 把未读数据移到缓冲区开头，腾出尾部空间
                    System.arraycopy(this.ringBuffer, this.readPos, this.ringBuffer, 0, this.bufferedBytes);
                    this.readPos = 0;
                }

                availSizeInSample = this.ringBuffer.length - this.bufferedBytes - this.readPos;
                if (availSizeInSample >= bytes) {
                    System.arraycopy(data, 0, this.ringBuffer, this.readPos + this.bufferedBytes, bytes);
                    this.bufferedBytes += bytes;
                    ++this.writeCount;
                    this.bufferedMillis += (long)msec;
                    // compareAndSet(false, condition) latches: once true it stays true even if
                    // later totals would fail. With 10 ms chunks the seventh write sets it, since
                    // 70 is the first total above 60.
                    this.ready.compareAndSet(false, this.writeCount > 2L && this.bufferedMillis > 60L);
                    dataLen = 0;
                } else {
                    if (!mayBlock) {
                        ++this.dropCount;
                        break;
                    }

                    // 等待读出足够的数据后只再尝试一次
                    int sleepDataLen = bytes - availSizeInSample;
                    int me = sleepDataLen * 1000;
                    int bytesOfSec = deltaBufSampleCount * 2;
                    try {
                        // Waits for the shortfall's playback time plus 100 ms; a 960-byte
                        // shortfall at 48000 Hz mono (96000 bytes per second) gives 10 + 100 = 110
                        // ms. wait releases the lock so the reader can drain meanwhile.
                        int waitMillis = me / bytesOfSec + 100;
                        ++this.waitCount;
                        this.bufferLock.wait((long)waitMillis);
                        // Cleared so a second shortfall after the wait counts as a drop rather
                        // than another wait.
                        mayBlock = false;
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            }
        }

        // dataLen stays positive on every break path, so any break yields -100.
        return dataLen > 0 ? -100 : 0;
    }

    private class CaptureThread extends Thread {
        private volatile boolean running;
        /**
         * Accumulated pacing error in ms: positive means sleep is owed, negative means the loop is
         * behind and later sleeps shrink until it catches up.
         */
        private volatile int sleepBudget;
        private long lastReadTime;

        CaptureThread(String name) {
            super(name);
            this.running = true;
            this.sleepBudget = 0;
            this.lastReadTime = 0L;
        }

        void requestStop() {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            this.running = false;
            // The interrupt wakes the thread from Thread.sleep so it exits without waiting out the
            // delay.
            this.interrupt();
        }

        @Override
        public void run() {
            // -19 is Android's THREAD_PRIORITY_URGENT_AUDIO level.
            android.os.Process.setThreadPriority(-19);
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + ThreadUtils.getThreadInfo());
            while (this.running) {
                if (AudioCapture.this.ready.get()) {
                    // 按10ms节奏读取，累计补偿上次的偏差
                    if (this.lastReadTime != 0L) {
                        // Example: if the last iteration took 14 ms the budget becomes -4 and
                        // nothing sleeps; if the next takes 3 ms it adds 7, giving 3, so the
                        // thread sleeps 3 ms and resets to zero.
                        int sleepDataSec = 10 - (int)(SystemClock.elapsedRealtime() - this.lastReadTime);
                        this.sleepBudget += sleepDataSec;
                        if (this.sleepBudget > 0) {
                            try {
                                Thread.sleep((long)this.sleepBudget);
                                this.sleepBudget = 0;
                            } catch (InterruptedException ex) {
                                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                break;
                            }
                        }
                    }

                    // Taken after the sleep so each interval is measured from the start of a read.
                    this.lastReadTime = SystemClock.elapsedRealtime();
                    int dataSize;
                    int sampleRateInHz;
                    int channelType;
                    synchronized(AudioCapture.this.bufferLock) {
                        // Bytes in 10 ms of 16-bit audio: 48000 Hz stereo gives 2*2*480 = 1920;
                        // zero before the first write sets the format.
                        dataSize = AudioCapture.this.channelCount * 2 * (AudioCapture.this.sampleRate / 100);
                        // frameBuffer only grows, so after a switch to a smaller frame only the
                        // first dataSize bytes are used.
                        if (AudioCapture.this.frameBuffer == null || AudioCapture.this.frameBuffer.length < dataSize) {
                            AudioCapture.this.frameBuffer = new byte[dataSize];
                        }

                        if (AudioCapture.this.ringBuffer != null && AudioCapture.this.bufferedBytes >= dataSize) {
                            System.arraycopy(AudioCapture.this.ringBuffer, AudioCapture.this.readPos, AudioCapture.this.frameBuffer, 0, dataSize);
                            AudioCapture.this.readPos += dataSize;
                            AudioCapture.this.bufferedBytes -= dataSize;
                            AudioCapture.this.inputCounter.increment();
                        } else {
                            // On underrun the frame goes out as silence to keep the 10 ms cadence;
                            // any partial data stays buffered, and inputCounter is not bumped, so
                            // the watchdog counts only real frames.
                            Arrays.fill(AudioCapture.this.frameBuffer, (byte)0);
                            AudioCapture.this.underrunCount++;
                        }

                        // Format copied under the lock so the callback reports the format that
                        // matches this frame.
                        sampleRateInHz = AudioCapture.this.sampleRate;
                        channelType = AudioCapture.this.channelCount;
                    }

                    // Called outside the lock so write callers are not blocked during delivery; a
                    // zero dataSize (no format yet) skips it.
                    if (dataSize > 0 && AudioCapture.this.dataCallback != null) {
                        AudioCapture.this.dataCallback.onAudioData(AudioCapture.this.frameBuffer, dataSize, sampleRateInHz, channelType, 0L);
                    }
                } else {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            }

            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    /**
     * Counts events between takeCount calls; takeCount returns the count and resets it to zero.
     */
    private static class PendingCounter {
        private int count;

        private PendingCounter() {
            this.count = 0;
        }

        void increment() {
            ++this.count;
        }

        int takeCount() {
            int cnt = this.count;
            this.count = 0;
            return cnt;
        }
    }
}
