/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.helper.VideoMessageHelper (not served): asks
 * whether to record a video or choose one, starts the camera or the system's picker, and hands the resulting file
 * to the listener.
 */
package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.UriFiles;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;

import java.io.File;

public class VideoMessageHelper {
    private final Activity activity;
    private final VideoMessageHelperListener listener;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showVideoSource(final int localRequestCode, final int captureRequestCode) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.addItem(activity.getString(R.string.nim_video_record), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), captureRequestCode);
            }
        });
        dialog.addItem(activity.getString(R.string.nim_video_choose), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                activity.startActivityForResult(intent, localRequestCode);
            }
        });
        dialog.show();
    }

    public void onCaptureVideoResult(Intent data) {
        onGetLocalVideoResult(data);
    }

    public void onGetLocalVideoResult(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        File file = UriFiles.copyToCache(activity, data.getData());
        if (file != null) {
            listener.onVideoPicked(file, file.getName());
        }
    }

    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String outFileName);
    }
}
