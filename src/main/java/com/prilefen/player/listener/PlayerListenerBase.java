/*
 * Declares no methods and only marks types, such as PlayerListenerStub.
 */
package com.prilefen.player.listener;

public interface PlayerListenerBase {
}
