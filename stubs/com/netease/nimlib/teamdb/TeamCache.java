// Stand-in for the NIM SDK's com.netease.nimlib.teamdb.TeamCache (missing from the checkout): writes team members
// through to the team-member table.
package com.netease.nimlib.teamdb;

import java.util.List;

public class TeamCache {
    private static final java.util.Map<String, Boolean> teamFlags = new java.util.HashMap<>();

    public static void saveTeam(TeamInfo team) {
        TeamDao.saveTeam(team);
    }

    public static void updateMember(TeamMemberInfo member) {
        TeamDao.saveTeamMember(member);
    }

    /** Whether a team's messages are on for this client (kept in memory). */
    public static void setTeamFlag(String teamId, boolean flag) {
        teamFlags.put(teamId, flag);
    }

    public static boolean getTeamFlag(String teamId) {
        return Boolean.TRUE.equals(teamFlags.get(teamId));
    }

    public static void saveMembers(List<TeamMemberInfo> members) {
        TeamDao.saveTeamMembers(members);
    }
}
