package com.zalvotix.usermanager.event;

/**
 * Posted after joining an anchor's fans club or guard tier: the join type and whether it succeeded.
 */
public class JoinLoveFansTeamEvent {
    private final int type;
    private final boolean success;

    public JoinLoveFansTeamEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public int getType() {
        return type;
    }
}
