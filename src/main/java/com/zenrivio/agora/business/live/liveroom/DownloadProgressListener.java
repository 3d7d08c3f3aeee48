/*
 * Relays disk-writer events for one sticker download: start and progress are ignored, success
 * posts a DownloadFinishRunnable to the UI thread with the saved path, and errors are only logged.
 */
package com.zenrivio.agora.business.live.liveroom;

import com.netease.yunxin.base.thread.ThreadUtils;

import com.sollanor.tool.LogUtils;

class DownloadProgressListener implements LiveRoomCallback {

    final FileDownloadCallback callback;

    DownloadProgressListener(FileDownloadCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onSuccess(String url) {
        ThreadUtils.runOnUiThread(new DownloadFinishRunnable(this, url));
    }

    @Override
    public void onError(String errorMessage) {
        LogUtils.logInfo(errorMessage);
    }

}
