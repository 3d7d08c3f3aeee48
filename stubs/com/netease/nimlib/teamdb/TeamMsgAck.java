// Stand-in for the NIM IM SDK's own com.netease.nimlib.teamdb.TeamMsgAck (missing from the checkout): a background job of
// team messages against NetEase's servers (which can't be had here); it only keeps whether it runs.
package com.netease.nimlib.teamdb;

public class TeamMsgAck {
    private static final TeamMsgAck INSTANCE = new TeamMsgAck();
    private boolean running;

    public static TeamMsgAck getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
