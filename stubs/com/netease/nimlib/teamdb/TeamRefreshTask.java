// Stand-in for the NIM IM SDK's own com.netease.nimlib.teamdb.TeamRefreshTask (missing from the checkout): a background job of
// team messages against NetEase's servers (which can't be had here); it only keeps whether it runs.
package com.netease.nimlib.teamdb;

public class TeamRefreshTask {
    private static final TeamRefreshTask INSTANCE = new TeamRefreshTask();
    private boolean running;

    public static TeamRefreshTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }
}
