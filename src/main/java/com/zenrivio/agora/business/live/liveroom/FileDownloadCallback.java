/*
 * Handles the HTTP reply for one sticker download requested by the presenter. A successful status
 * starts a new thread running the presenter's DownloadTask, which copies the body to disk and
 * reports through a DownloadProgressListener wrapping this callback. Unsuccessful statuses and
 * transport failures are only logged.
 */
package com.zenrivio.agora.business.live.liveroom;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.sollanor.tool.LogUtils;

class FileDownloadCallback implements Callback<ResponseBody> {

    final LiveRoomV2Presenter presenter;

    final int duration;

    final boolean add;

    FileDownloadCallback(LiveRoomV2Presenter presenter, int duration, boolean add) {
        this.presenter = presenter;
        this.duration = duration;
        this.add = add;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful()) {
            HttpUrl url = call.request().url();
            String fileName = "";
            if (null != url) {
                String urlString = url.toString();
                // The file name is the text after the last slash, so a URL ending in /fx/star.zip
                // is saved as star.zip.
                fileName = urlString.substring(urlString.lastIndexOf("/") + 1);
            }
            new Thread(presenter.new DownloadTask(response, new DownloadProgressListener(this), fileName)).start();
        } else {
            LogUtils.logInfo("server contact failed");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LogUtils.logInfo(t.getMessage());
    }
}
