/*
 * Plays a queue of SVGA animations from URLs, one after another, in a single SVGAImageView. start
 * must be called first, since it creates the parser and the queue and installs the view callback.
 * addUrl appends a URL and starts loading only when the queue was empty; the head entry is the one
 * being loaded or played. On each repeat the callback drops the head and loads the next entry, and
 * when the queue runs out or playback finishes, onLoadFinished stops the view and notifies the
 * listener.
 */
package com.mivomex.base.ui;

import android.content.Context;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;

/**
 * 动画加载
 */
public class SvgaLoader {

    private Context context;
    private SVGAParser parser;
    private ArrayList<String> urlQueue;
    private SVGAImageView svgaView;
    /**
     * Optional; while it is null, nobody is told when playback ends.
     */
    private SvgaStopListener stopListener;

    public SvgaLoader(Context context, SVGAImageView view) {
        this.context = context;
        svgaView = view;
    }

    public void setOnSvgaParseListener(SvgaStopListener listener) {
        stopListener = listener;
    }

    /**
     * Always loads the head entry at index 0 without removing it; removal happens in onError or in
     * the onRepeat callback.
     */
    private void loadNextUrl() {
        if (urlQueue.size() > 0) {
            try {
                // A string the URL constructor rejects throws MalformedURLException, which the
                // empty catch below absorbs while the entry stays at the head.
                parser.decodeFromURL(new URL(urlQueue.get(0)), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        // A failed decode drops the head and tries the next entry, so one bad URL
                        // does not block the rest. The recursion ends when loadNextUrl finds the
                        // queue empty and calls onLoadFinished.
                        if (urlQueue.size() > 0) {
                            urlQueue.remove(0);
                            loadNextUrl();
                        } else {
                            onLoadFinished();
                        }
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoItem) {
                        // The decoded animation replaces whatever the view showed, and its URL
                        // stays at the head until onRepeat removes it.
                        SVGADrawable drawable = new SVGADrawable(svgaVideoItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            onLoadFinished();
        }
    }

    private void onLoadFinished() {
        // The view is stopped only when the queue is empty; the listener is notified either way.
        if (svgaView.isAnimating() && urlQueue.size() == 0) {
            svgaView.stopAnimation();
        }
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    public void start() {
        parser = new SVGAParser(context);
        urlQueue = new ArrayList<>();
        svgaView.setCallback(new SVGACallback() {

            @Override
            public void onFinished() {
                Log.e(ConfigStrings.getString(""), ConfigStrings.getString("") + urlQueue.size());
                onLoadFinished();
            }

            @Override
            public void onRepeat() {
                // A repeat marks the end of one pass: the finished head is removed, and the next
                // URL, if any, starts loading. Example: with the queue [a, b], a repeats, a is
                // removed and b loads; when b repeats, the queue is empty and onLoadFinished stops
                // the view.
                if (urlQueue != null && urlQueue.size() > 0) {
                    urlQueue.remove(0);
                    if (urlQueue != null && urlQueue.size() > 0) {
                        try {
                            loadNextUrl();
                        } catch (Exception e) {
                            onLoadFinished();
                        }
                    } else {
                        onLoadFinished();
                    }
                } else {
                    onLoadFinished();
                }
            }

            @Override
            public void onPause() {
                Log.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    public void addUrl(String url) {
        // Appending at index size() has the same effect as add(url). Only the step from an empty
        // queue to one entry starts loading; later URLs wait until the current one repeats or
        // fails.
        urlQueue.add(urlQueue.size(), url);
        if (urlQueue.size() == 1) {
            loadNextUrl();
        }
    }

    public interface SvgaStopListener {
        void onStop();
    }
}
