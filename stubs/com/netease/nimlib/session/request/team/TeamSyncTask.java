// Stand-in for the NIM SDK's com.netease.nimlib.session.request.team.TeamSyncTask (missing from the checkout; not the
// background job teamdb.TeamSyncTask): asks for the teams whose stored time is older than the server's, each with that time.
package com.netease.nimlib.session.request.team;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

import java.util.Map;
import java.util.TreeMap;

public class TeamSyncTask extends TaskState {
    private final Map<String, Long> teams;

    public TeamSyncTask(Map<String, Long> teams) {
        super(8, 20);
        this.teams = new TreeMap<>(teams);
    }

    /** Each team id followed by its stored time. */
    @Override
    public Packer toPacket() {
        Packer packer = new Packer();
        for (Map.Entry<String, Long> team : teams.entrySet()) {
            packer.put(team.getKey());
            packer.put(String.valueOf(team.getValue()));
        }
        return packer;
    }
}
