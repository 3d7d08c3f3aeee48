/*
 * Implements every PlayerListener method as empty, so a subclass overrides only the callbacks it
 * needs.
 */
package com.prilefen.player.listener;

public class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onSeek(int i) {

    }

    @Override
    public void onStop() {

    }
}
