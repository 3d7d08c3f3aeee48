// Stand-in for the NIM SDK's com.netease.nimlib.app.AppState (missing from the checkout): whether the app is in the
// background, as the lifecycle watcher sets it.
package com.netease.nimlib.app;

public class AppState {
    private static volatile boolean background;

    public static boolean isBackground() {
        return background;
    }

    public static void setBackground(boolean inBackground) {
        background = inBackground;
    }
}
