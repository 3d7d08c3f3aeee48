package com.mivomex.base.webview.event;

/**
 * A request from a web page to the screen showing it: {@link #TYPE_RELOAD} or {@link #TYPE_CLOSE}.
 */
public class WebEvent {

    public static final int TYPE_RELOAD = 0;
    public static final int TYPE_CLOSE = 1;

    private final int type;

    public WebEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
