// Stand-in for the NIM IM SDK's com.netease.nimlib.net.channel.core.ChannelStatus (missing from the checkout): an
// open/active view of a channel.
package com.netease.nimlib.net.channel.core;

public interface ChannelStatus {
    State getState();

    boolean isOpen();

    interface State {
        boolean isActive();
    }
}
