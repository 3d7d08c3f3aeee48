/*
 * Reports a task's start, integer progress, and a result URL or error.
 */
package com.zenrivio.agora.business.live.liveroom;

public interface LiveRoomCallback {

    void onSuccess(String url);

    void onError(String errorMsg);

    void onStart();

    void onProgress(int progress);
}
