// Stand-in for the NIM SDK's com.netease.nimlib.session.request.team.SuperTeamSyncTask (missing from the checkout): one
// batch of super teams to sync, each id with its stored time, in the batch's order.
package com.netease.nimlib.session.request.team;

import android.util.Pair;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

import java.util.ArrayList;
import java.util.List;

public class SuperTeamSyncTask extends TaskState {
    private final List<Pair<String, Long>> teams;

    public SuperTeamSyncTask(List<Pair<String, Long>> teams) {
        super(21, 20);
        this.teams = new ArrayList<>(teams);
    }

    @Override
    public Packer toPacket() {
        Packer packer = new Packer();
        for (Pair<String, Long> team : teams) {
            packer.put(team.first);
            packer.put(String.valueOf(team.second));
        }
        return packer;
    }
}
