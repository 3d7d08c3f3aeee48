/*
 * Callbacks for starting, seeking with an int argument, and stopping.
 */
package com.prilefen.player.listener;

public interface PlayerListener {
    void onStart();

    void onSeek(int i);

    void onStop();
}
