// Stand-in for the NIM IM SDK's own com.netease.nimlib.teamdb.TeamSyncTask (missing from the checkout): a background job of
// team messages against NetEase's servers (which can't be had here); it only keeps whether it runs.
package com.netease.nimlib.teamdb;

public class TeamSyncTask {
    private static final TeamSyncTask INSTANCE = new TeamSyncTask();
    private boolean running;

    public static TeamSyncTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }
}
