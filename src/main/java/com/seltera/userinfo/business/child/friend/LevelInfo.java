package com.seltera.userinfo.business.child.friend;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** The voice recorder of a chat-script voice clip: records to a file in the app's cache and reports the level. */
public class LevelInfo {
    private final Context context;
    private MediaRecorder recorder;
    private String filePath;

    public LevelInfo(Context context) {
        this.context = context;
    }

    public void startRecord() {
        stopRecord();
        File file = new File(context.getCacheDir(), "trick_voice_" + System.currentTimeMillis() + ".aac");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
            filePath = file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            r.release();
            filePath = null;
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: the clip is unusable
            filePath = null;
        }
        recorder.release();
        recorder = null;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The loudest level since the last call (0 when not recording). */
    public int getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }
}
