// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.nos.FileCheckRequest (missing from the checkout):
// asks the server whether a file of this md5 and size is stored already. The in-process server stores none: the
// answer (ServerResponse without a stored file's url) lets NosUploadManager upload it.
package com.netease.nimlib.session.request.nos;

import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.request.Request;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.response.nos.ServerResponse;

public class FileCheckRequest extends Request {
    public final String md5;
    public final long size;

    public FileCheckRequest(String md5, long size) {
        super(6, 5);
        this.md5 = md5;
        this.size = size;
    }

    @Override
    public Response answer(a_2 answerHeader) {
        return new ServerResponse(answerHeader, null, 0);
    }

    @Override
    public void onAnswer(Response response) {
        NosUploadManager.getInstance().onResponse((ServerResponse) response, md5);
    }
}
