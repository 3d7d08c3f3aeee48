package com.mivomex.base.listener;

/**
 * Marks the manager that runs a live room for its screen. Its callers name no members of it.
 */
public interface LiveRoomCallback {
}
