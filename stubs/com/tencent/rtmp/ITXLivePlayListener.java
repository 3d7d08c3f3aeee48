/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLivePlayListener (the real SDK needs its native
 * libraries, ARM only). Written from the app's callers: the live-stream player's event callbacks.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
