/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser), a vector-animation renderer that
 * can't run here. Plain: an asset parses when the app's assets hold a file of that name, else the
 * parse fails; a URL is taken as parsed without being fetched. The result is reported on the main
 * thread, after the call returns, as the real parser does.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** The same callback under the other name the app uses. */
    public interface ParseCallback extends ParseCompletion {
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean found = false;
        if (name != null && !name.isEmpty()) {
            try (InputStream in = context.getAssets().open(name)) {
                found = in != null;
            } catch (IOException e) {
                found = false;
            }
        }
        report(found ? new SVGAVideoEntity() : null, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        report(url != null ? new SVGAVideoEntity() : null, callback);
    }

    private void report(final SVGAVideoEntity entity, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
