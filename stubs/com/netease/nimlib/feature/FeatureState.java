// Stand-in for the NIM SDK's com.netease.nimlib.feature.FeatureState (missing from the checkout): whether the link's
// sequenced-ACK feature is on; the server turns it on at login, so without a server it stays off unless set.
package com.netease.nimlib.feature;

public class FeatureState {
    private static final FeatureState instance = new FeatureState();
    private volatile boolean enabled;

    public static FeatureState getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
