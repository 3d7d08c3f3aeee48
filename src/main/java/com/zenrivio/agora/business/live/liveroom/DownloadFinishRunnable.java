/*
 * Runs on the UI thread once a sticker file is saved, passing its path, plus the duration and
 * queue-front flag kept by the originating download callback, to the presenter's sticker queue.
 */
package com.zenrivio.agora.business.live.liveroom;

class DownloadFinishRunnable implements Runnable {

    final DownloadProgressListener listener;

    final String filePath;

    DownloadFinishRunnable(DownloadProgressListener listener, String filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        FileDownloadCallback callback = listener.callback;
        callback.presenter.enqueueSticker(filePath, callback.duration, callback.add);
    }
}
