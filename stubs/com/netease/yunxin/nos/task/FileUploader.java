// Stand-in for the NetEase NOS upload SDK's file upload job (com.netease.yunxin.nos.task.FileUploader): checks the
// parameters, then runs the project's NosUploader with the listener.
package com.netease.yunxin.nos.task;

import android.content.Context;

import com.netease.yunxin.nos.config.NosUploader;
import com.netease.yunxin.nos.exception.NosException;
import com.netease.yunxin.nos.model.NosUploadInfo;
import com.netease.yunxin.nos.model.UploadListener;
import com.netease.yunxin.nos.network.CommonUtils;

import java.io.File;

final class FileUploader implements Runnable {
    private final NosUploader uploader;

    private FileUploader(NosUploader uploader) {
        this.uploader = uploader;
    }

    static FileUploader create(Context context, File file, Object tag, String nosToken, NosUploadInfo info,
                               UploadListener listener) throws NosException {
        CommonUtils.validateParams(context, file, tag, info, listener);
        NosUploader uploader = new NosUploader(context, info.bucketName, info.objectName, info.uploadToken, file,
                tag, nosToken, info);
        uploader.listener = listener;
        return new FileUploader(uploader);
    }

    @Override
    public void run() {
        uploader.upload();
    }
}
