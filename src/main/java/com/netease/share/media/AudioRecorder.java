/*
 * Records microphone audio on a background thread, passes each PCM chunk through
 * AudioProcessModule.encode and appends the encoded bytes to an output file. A state value drives
 * the lifecycle. Construction leaves it INITIALIZED. start() calls prepareRecording(), which picks
 * a sample rate, opens an AudioRecord and the process module, recreates the file and moves to
 * PREPARED, then launches the reader thread and moves to RECORDING. stop() sets the shared stop
 * flag, releases resources and returns to INITIALIZED, so start() can run again. The reader thread
 * also ends itself at the byte limit or on an error, then posts stop() and a listener callback to
 * the main looper.
 */
package com.netease.share.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.share.media.internal.audio.AudioProcessModule;
import com.netease.share.media.internal.nativeloader.NativeLibraryLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The state, the stop flag and the byte counter are atomics because both the reader thread and
 * caller threads read and write them.
 */
public class AudioRecorder {

    /**
     * 状态常量
     *
     */
    private static final int RECORDING_STATE_INITIALIZED = 1;
    private static final int RECORDING_STATE_PREPARED = 2;
    private static final int RECORDING_STATE_RECORDING = 3;
    /**
     * STOPPED only lasts inside stop(): getAndSet stores it, then cleanUp or the else branch
     * replaces it with INITIALIZED.
     */
    private static final int RECORDING_STATE_STOPPED = 5;

    /**
     * 基本参数默认值
     *
     */
    private static final int FIX_AUDIO_FRAME_MICS = 30;

    /**
     * 采样率候选值，必须按从大到小排序，优先采用采样率大的 因为最高采样率值由用户控制，
     * 所以一般最大采样值就够了，其他作为备份方案
     *
     */
    private int[] mCandidateSampleRates = new int[]{44100, 22050, 16000, 11025, 8000};
    private Context mContext;
    private int mSessionId;
    /**
     * start() refuses to run unless the state is INITIALIZED.
     */
    private AtomicInteger mCurrentState = new AtomicInteger(RECORDING_STATE_INITIALIZED);
    private int mSampleRate;
    /** 允许采样率的最大采样值，受到用户控制 */
    private int mMaxSampleRate;
    // 声道模式，取值1或2
    private int mChannelMode;
    // 限制录音时长，单位毫秒
    private int mMaxDurationMs;
    // 音轨选择
    private int mAudioSource;
    // 声道数
    private int mChannelConfig;
    /**
     * The constructor fixes this at 1; the byte limit and duration formulas multiply by it.
     */
    private byte mChannels;
    // 采样精度
    private byte mBitsPerSample;
    // 采样位数
    private int mAudioFormat;
    // 采样帧大小
    private int mFrameSize;
    // 已录制字节数
    private AtomicLong mRecordBytes;
    // 录音字节数上限
    private long mMaxRecordBytes;
    // 停止标记
    private AtomicBoolean mIsStop = new AtomicBoolean(false);
    // 录音文件路径
    private String mOutputFile;
    // 录音
    private AudioRecord mAudioRecord;
    // 录音线程
    private Thread mRecordThread = null;
    /**
     * Holds exactly one 30 ms frame of PCM: at 44100 Hz that is 1323 samples times 2 bytes, or
     * 2646 bytes.
     */
    private byte[] mPcmBuffer;
    /**
     * Fixed at 8820 bytes whatever the sample rate; encodeAndWrite writes encoded output from it.
     */
    private byte[] mEncodeBuffer;
    // 最大震幅
    private int mMaxAmplitude;

    // 消息分发处理，业务使用
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from any thread but only called from Runnables posted to the main looper.
     */
    private OnRecordInfoListener mListener = null;

    /**
     * Uses channel mode 1.
     */
    public AudioRecorder(Context context, String outputFile, int duration) throws IllegalArgumentException, UnsatisfiedLinkError {
        this(context, outputFile, 1, duration);
    }

    /**
     * Fixed defaults come first: default source, mono input, 16-bit PCM and a 44100 Hz limit. The
     * path and channel mode are validated before the native library is loaded. The random session
     * id is handed to every listener callback so the caller can tell recorder instances apart.
     */
    public AudioRecorder(Context context, String outputFile, int channelMode, int duration) throws IllegalArgumentException, UnsatisfiedLinkError {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));

        mCurrentState.set(RECORDING_STATE_INITIALIZED);

        mOutputFile = outputFile;
        mAudioSource = 0; // AudioSource.DEFAULT;
        mChannelConfig = 16; // AudioFormat.CHANNEL_IN_MONO;
        mAudioFormat = 2; // 2 == AudioFormat.ENCODING_PCM_16BIT
        mBitsPerSample = 16;
        mChannels = 1;
        mSampleRate = 44100;
        mChannelMode = channelMode;
        // max duration for record in ms, the record stops automatically when reached.
        mMaxDurationMs = duration;
        // max sampling rate.
        mMaxSampleRate = 44100;
        mContext = context;

        if (TextUtils.isEmpty(mOutputFile)) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        // Only modes 1 and 2 are accepted; setChannelMode enforces the same range.
        if (mChannelMode < 1 ||
            mChannelMode > 2) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        loadLibrary();

        mSessionId = (new Random()).nextInt();
    }

    private void loadLibrary() throws UnsatisfiedLinkError {
        NativeLibraryLoader.loadWithAbiFallback(ConfigStrings.getString(""));
    }

    /**
     * In mode 1 the candidate rates are tried from highest to lowest, skipping any above
     * mMaxSampleRate. The loop stops at the first rate that opens. For example, with a maximum of
     * 16000 it tries 16000, then 11025, then 8000. Mode 2 uses 8000 only. If nothing opens, the
     * state stays INITIALIZED and start() throws.
     */
    private void prepareRecording() {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        boolean ready;
        if (mChannelMode == 1) {
            ready = false;
            for (int i = 0; i < mCandidateSampleRates.length; i++) {
                mSampleRate = mCandidateSampleRates[i];
                // 采样率不能超过限制
                if (mSampleRate > mMaxSampleRate) {
                    continue;
                }

                ready = tryInitAudioRecord();
                if (ready) {
                    break;
                }
            }
        } else {
            mSampleRate = 8000;
            ready = tryInitAudioRecord();
        }

        if (ready) {
            int processors = Runtime.getRuntime().availableProcessors(); // 获取cpu数量
            // Parallel processing is requested only with two or more cores.
            boolean useParalleMode = processors < 2 ? false : true; // 0，1核用串行
            ready = AudioProcessModule.init(mSampleRate,
                                             (byte) mChannelMode, useParalleMode);
        }

        // Only the AudioRecord is released here, and the state is left unchanged.
        if (!ready) {
            releaseAudioRecord();
        }

        if (ready) {
            //检查文件，如果文件存在就删除后重建
            File outputFile = new File(mOutputFile);
            boolean success = true;
            // Deleted and recreated so each session's output starts from an empty file.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try {
                success = outputFile.createNewFile();
            } catch (IOException e) {
                Log.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            // If createNewFile returns false, the state stays INITIALIZED and start() throws
            // IllegalStateException.
            if (success) {
                // A fresh flag and counter for each session, so a flag set by an earlier stop()
                // cannot end the new thread at once.
                mIsStop = new AtomicBoolean(false);
                mRecordBytes = new AtomicLong(0);
                // Integer.MAX_VALUE means no duration limit.
                if(mMaxDurationMs == Integer.MAX_VALUE){
                    mMaxRecordBytes = Long.MAX_VALUE;
                }else {
                    // Bytes equal rate times bits times channels times milliseconds, divided by
                    // 8000. One minute at 44100 Hz, 16-bit mono gives 705600 times 60000 divided
                    // by 8000, or 5,292,000 bytes. The long cast keeps the intermediate product
                    // from overflowing int.
                    mMaxRecordBytes = (long) mSampleRate * mBitsPerSample * mChannels
                            * mMaxDurationMs / 8000L;
                }

                // PREPARED is reached only when the recorder, the process module and the file all
                // succeeded.
                mCurrentState.set(RECORDING_STATE_PREPARED);
            }
        }
    }

    private void releaseProcessModule() {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        AudioProcessModule.release();
    }

    private void releaseAudioRecord() {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * Computes the 30 ms frame size for the current mSampleRate (8000 Hz gives 240 samples), opens
     * the recorder and sizes the PCM buffer to that frame. Returns false without throwing when
     * this rate cannot be used.
     */
    private boolean tryInitAudioRecord() {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        // 每帧30毫秒的采样数
        mFrameSize = mSampleRate * FIX_AUDIO_FRAME_MICS / 1000;

        // The AudioRecord buffer is three times the platform minimum, while each read takes only
        // one frame from it.
        int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat) * 3;
        try {
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelConfig,
                                           mAudioFormat, bufferSize);
        } catch (IllegalArgumentException iae) {
            Log.e(ConfigStrings.getString(""),
                  ConfigStrings.getString("") + iae);
            return false;
        }

        // The constructor can return without throwing yet leave the recorder uninitialized; that
        // also counts as failure for this rate.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(ConfigStrings.getString(""),
                  ConfigStrings.getString(""));
            return false;
        }

        // At 8000 Hz, 16-bit mono: 240 times 16 divided by 8 times 1 gives 480 bytes.
        int rawFrameBytes = mFrameSize * mBitsPerSample / 8 * mChannels;
        mPcmBuffer = new byte[rawFrameBytes];
        mEncodeBuffer = new byte[8820];
        return true;
    }

    /**
     * Errors from AudioRecord.stop are printed and swallowed so that cleanUp still runs
     * afterwards.
     */
    private void stopAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning to INITIALIZED is what lets start() be called again after stop().
     */
    private void cleanUp() {
        releaseAudioRecord();
        releaseProcessModule();
        mCurrentState.set(RECORDING_STATE_INITIALIZED);
    }

    /**
     * Takes effect at the next prepareRecording, that is, on the next start().
     */
    public void setChannelMode(int channelMode) throws IllegalArgumentException {
        if(channelMode < 1 || channelMode > 2) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        mChannelMode = channelMode;
    }

    /**
     * Returns false, without throwing, when either of the two checked permissions is denied.
     * Throws IllegalStateException when not INITIALIZED or when preparation fails, and IOException
     * after cleanUp when recording does not actually begin. It is synchronized with stop().
     */
    public synchronized boolean start() throws IllegalStateException, IOException {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));

        if(PackageManager.PERMISSION_DENIED == mContext.checkCallingOrSelfPermission(ConfigStrings.getString(""))
        || PackageManager.PERMISSION_DENIED == mContext.checkCallingOrSelfPermission(ConfigStrings.getString(""))) {
            Log.d(ConfigStrings.getString(""),
                  ConfigStrings.getString(""));

            return false;
        }

        if (mCurrentState.get() != RECORDING_STATE_INITIALIZED) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }

        prepareRecording();

        if (mCurrentState.get() != RECORDING_STATE_PREPARED) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }

        mAudioRecord.startRecording();
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            cleanUp();
            throw new IOException(ConfigStrings.getString(""));
        }

        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));

        mRecordThread = new Thread(new Runnable() {
            private BufferedOutputStream mOs;
            private boolean mIsInit = false;
            // Reason reported to the listener: -1 none, 1 duration limit reached, 2 error; the
            // extra value carries mMaxDurationMs for reason 1.
            private int mInfoType = -1;
            private int mInfoExtra = -1;

            @Override
            public void run() {
                Log.d(ConfigStrings.getString(""),
                      ConfigStrings.getString(""));
                if (!mIsInit) {
                    try {
                        // 提升录音线程优先级
                        Process
                                .setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                        mOs = new BufferedOutputStream(new FileOutputStream(mOutputFile),
                                4096);

                        // In mode 2 a fixed header string is written before any encoded data.
                        if (mChannelMode == 2) {
                            mOs.write(ConfigStrings.getString("").getBytes());
                        }
                        mIsInit = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // mIsInit stays false, so the read loop is skipped and the thread goes
                        // straight to closing and reporting.
                        mInfoType = 2; // 出错
                    }
                }

                // 启动录音
                while (!(mIsStop.get())
                        && mAudioRecord != null
                        && mIsInit) {
                    // Blocks until up to one frame of PCM is available.
                    int readSize = mAudioRecord.read(mPcmBuffer, 0, mPcmBuffer.length);

                    // Zero and negative results other than ERROR_INVALID_OPERATION are ignored,
                    // and the loop reads again.
                    if (readSize > 0) {
                        // 音量更新
                        updatePeak(mPcmBuffer, readSize);
                        try {
                            encodeAndWrite(mOs, mPcmBuffer, readSize);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mInfoType = 2; // 出错
                            break;
                        }
                        // Counts raw PCM bytes, not encoded bytes, so the limit and
                        // getRecordedDuration track audio time.
                        mRecordBytes.addAndGet(readSize);
                    } else if(readSize == AudioRecord.ERROR_INVALID_OPERATION) {
                        mInfoType = 2; // 出错
                        break;
                    }

                    // 录音大小超过上限退出
                    if (mRecordBytes.get() >= mMaxRecordBytes) {
                        mInfoType = 1; // 达到时长上限
                        mInfoExtra = mMaxDurationMs;
                        break;
                    }
                }

                // The file is closed however the loop ended: by stop, by the limit or by an error.
                if (mOs != null) {
                    try {
                        mOs.flush();
                        mOs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only when the thread ended by itself and not through stop(): stop() is posted to
                // the main looper to release resources, and any exception from it is printed.
                if (!mIsStop.get()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                    if(mInfoType != -1 && mListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the listener may have been cleared between
                                // posting and running.
                                if(mListener != null) {
                                    mListener.onInfo(mSessionId, mInfoType, mInfoExtra);
                                }
                            }
                        });
                    }
                }
                Log.d(ConfigStrings.getString(""),
                      ConfigStrings.getString(""));
            }

        });

        // 启动线程
        mRecordThread.start();
        // RECORDING is set only after the reader thread has started.
        mCurrentState.set(RECORDING_STATE_RECORDING);
        return true;
    }

    /**
     * Milliseconds equal bytes times 8000 divided by rate times bits times channels. 2646 bytes at
     * 44100 Hz, 16-bit mono gives 21,168,000 divided by 705600, or 30 ms. Returns 0 before the
     * first start().
     */
    public int getRecordedDuration() {
        if (mRecordBytes == null) {
            return 0;
        } else {
            return (int) ((mRecordBytes.get() * 8 * 1000)
            / (mSampleRate * mBitsPerSample * mChannels));
        }
    }
    /**
     * Returns the peak since the previous call and resets it, so callers poll it to follow the
     * level. Outside RECORDING it always returns 0.
     */
    public int getMaxAmplitude() {
        if(mCurrentState.get() == RECORDING_STATE_RECORDING) {
            int result = mMaxAmplitude;
            mMaxAmplitude = 0;
            return result;
        } else {
            mMaxAmplitude = 0;
            return 0;
        }
    }

    public synchronized void stop() throws IllegalStateException {
        Log.d(ConfigStrings.getString(""),
              ConfigStrings.getString(""));
        // The flag is set first, so the reader loop exits on its next check before resources are
        // released.
        mIsStop.set(true);

        if (mCurrentState.get() == RECORDING_STATE_STOPPED) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }

        int lastState = mCurrentState.getAndSet(RECORDING_STATE_STOPPED);
        // Only PREPARED and RECORDING hold a recorder and process module to release; any other
        // state is simply reset.
        if ( (lastState == RECORDING_STATE_PREPARED) || (lastState == RECORDING_STATE_RECORDING) )
        {
            stopAudioRecord();
            cleanUp();
        }
        else
        {
            mCurrentState.set(RECORDING_STATE_INITIALIZED);
        }
    }

    /**
     * 设置录音允许的最大采样率，需在start之前调用才生效。
     */
    public void setMaxSampleRate(int maxSampleRate) {
        // Read only by prepareRecording, so it affects the next start().
        mMaxSampleRate = maxSampleRate;
    }

    /**
     * 设置录音信息监听，info类型：1 达到时长上限，2 出错。
     */
    public void setListener(OnRecordInfoListener listener) {
        mListener = listener;
    }

    //流模式下编码数据
    private void encodeAndWrite(OutputStream os, byte[] data, int readSize) throws IOException {
        // A non-positive encode result writes nothing for this chunk.
        int encodeSize = AudioProcessModule.encode(data, readSize, mEncodeBuffer);
        if(encodeSize > 0) {
            os.write(mEncodeBuffer, 0, encodeSize);
        }
    }

    /**
     * Samples are little-endian 16-bit. Bytes 0x34 then 0x12 give 0x1234, or 4660. The comparison
     * is signed, so the peak follows the largest positive sample value.
     */
    private void updatePeak(byte[] pcmFrame, int readSize) {
        if (mBitsPerSample == 16) { // 2 bytes per sample
            for (int i = 0; i < readSize / 2; i++) {
                int byte0 = pcmFrame[2*i] & 0xFF;
                int byte1 = pcmFrame[2*i + 1];
                // The short cast keeps the sample's sign, in the range -32768 to 32767.
                int amp = (short)((byte1<<8) | byte0);

                if (mMaxAmplitude < amp) {
                    mMaxAmplitude = amp;
                }
            }
        } else {
            for (int i = 0; i < readSize; i++) {
                if (mMaxAmplitude < pcmFrame[i]) {
                    mMaxAmplitude = pcmFrame[i];
                }
            }
        }
    }
}
