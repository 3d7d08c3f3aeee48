// Stand-in for the NIM IM SDK's own com.netease.nimlib.superteam.SuperTeamHelper (missing from the checkout): the
// account's super teams, kept for the process. The app makes none; the sync of push.login reads them and drops those
// it finds no stored time for.
package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SuperTeamHelper {
    private static final Map<String, SuperTeamItem> teams = new LinkedHashMap<>();

    public static synchronized List<String> queryAllIds() {
        return new ArrayList<>(teams.keySet());
    }

    public static synchronized void clearAll() {
        teams.clear();
    }

    public static synchronized List<SuperTeam> getAllSuperTeams() {
        return new ArrayList<SuperTeam>(teams.values());
    }

    public static synchronized void save(SuperTeamItem team) {
        teams.put(team.getId(), team);
    }

    /** The teams the server no longer has a stored time for are gone. */
    public static synchronized void markMissing(ArrayList<String> ids) {
        for (String id : ids) {
            teams.remove(id);
        }
    }
}
