// Stand-in for the NIM IM SDK's own com.netease.nimlib.teamdb.TeamDbUtils (missing from the checkout), as the
// notification code asks it: whether a message's team is muted (the app has no teams: never), and the batch of team
// lookups around a run of notifications.
package com.netease.nimlib.teamdb;

import com.netease.nimlib.recent.ChatMessage;

public class TeamDbUtils {
    public static boolean isSkipped(ChatMessage message) {
        return false;
    }

    public static void beginBatch(boolean large) {
    }

    public static void endBatch() {
    }
}
