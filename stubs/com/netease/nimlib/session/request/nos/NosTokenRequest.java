// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.nos.NosTokenRequest (missing from the checkout):
// asks the server for upload tokens of a scene (how many, the scene, its expiry in days). The in-process server answers
// a successful request with that many tokens of the account, each for an object of its own; NosUploadManager takes them
// on the main looper (it may be asking from its own construction).
package com.netease.nimlib.session.request.nos;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.file.upload.cache.model.HistoryRecord;
import com.netease.nimlib.session.request.Request;
import com.netease.nimlib.session.response.Response;

import java.util.ArrayList;
import java.util.UUID;

public class NosTokenRequest extends Request {
    public final int count;
    public final String scene;
    public final long expireDays;

    public NosTokenRequest(int count, String scene, long expireDays) {
        super(6, 2);
        this.count = count;
        this.scene = scene;
        this.expireDays = expireDays;
    }

    @Override
    public void onAnswer(Response response) {
        final ArrayList<HistoryRecord> tokens = new ArrayList<>();
        for (int i = 0; response.isSuccess() && i < count; i++) {
            HistoryRecord token = new HistoryRecord();
            token.setTitle(UUID.randomUUID().toString());
            token.setUrl(scene);
            token.setKey(UUID.randomUUID().toString());
            token.setSign(SdkConfig.getAccount());
            tokens.add(token);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NosUploadManager.getInstance().onTokensLoaded(scene, tokens);
            }
        });
    }
}
