/*
 * Part of the stand-in for Tencent LiteAV's players (com.tencent.rtmp, native code the machine can't run).
 * The event codes the app's listeners switch on, and the reporting both stand-in players share:
 * events are posted to the main thread, as the SDK delivers them.
 */
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class PlayEvents {
    static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_END = 2006;
    static final int PLAY_EVT_PLAY_LOADING = 2007;
    static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    static final int PLAY_ERR_NET_DISCONNECT = -2301;

    /** Bundle keys of the resolution event (frame width / height). */
    static final String EVT_PARAM1 = "EVT_PARAM1";
    static final String EVT_PARAM2 = "EVT_PARAM2";

    /** The stand-in decodes nothing: it reports this frame size for every stream. */
    static final int FRAME_WIDTH = 368;
    static final int FRAME_HEIGHT = 640;

    interface Sink {
        void event(int event, Bundle param);
    }

    private PlayEvents() {
    }

    static boolean isPlayable(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtmp://")
                || lower.startsWith("file://") || lower.startsWith("/");
    }

    /** The sequence a started stream goes through: loading, begin, first frame, resolution. */
    static void reportStart(Sink sink) {
        post(sink, PLAY_EVT_PLAY_LOADING, new Bundle());
        post(sink, PLAY_EVT_PLAY_BEGIN, new Bundle());
        post(sink, PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
        Bundle size = new Bundle();
        size.putInt(EVT_PARAM1, FRAME_WIDTH);
        size.putInt(EVT_PARAM2, FRAME_HEIGHT);
        post(sink, PLAY_EVT_CHANGE_RESOLUTION, size);
    }

    /** A url no stream can come from: the SDK gives up with a network error. */
    static void reportFailure(Sink sink) {
        post(sink, PLAY_ERR_NET_DISCONNECT, new Bundle());
    }

    static void post(final Sink sink, final int event, final Bundle param) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sink.event(event, param);
            }
        });
    }
}
