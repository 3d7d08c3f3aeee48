/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXVodPlayListener (the real SDK needs its native
 * libraries, ARM only). Written from the app's callers: the on-demand player's event callbacks.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
