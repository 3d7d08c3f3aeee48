/*
 * Implements the empty marker interface, and its onStart and onStop both throw when called.
 */
package com.prilefen.player.listener;

public class PlayerListenerStub implements PlayerListenerBase {
    public void onStart() {
        throw null;
    }

    public void onStop() {
        throw null;
    }
}
