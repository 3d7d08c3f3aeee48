// Stand-in for the NetEase audio recorder's info listener (com.netease.share.media.OnRecordInfoListener):
// info 1 = the maximum duration was reached, 2 = an error.
package com.netease.share.media;

public interface OnRecordInfoListener {
    void onInfo(int sessionId, int what, int extra);
}
