/*
 * Applies a successful team status response. Each team packet either joins a list that is saved
 * and sent to observers, or only sets the team's flag in the cache, first caching the team if it
 * has no stored record. The response timestamp is then stored as the status update time.
 */
package com.netease.nimlib.protocol.handler.team;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.protocol.handler.BaseHandler;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.protocol.response.team.StatusResponse;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.teamdb.TeamCache;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamInfo;

import java.util.ArrayList;
import java.util.List;

public class QuickCommentStatusHandler extends BaseHandler {

    @Override
    public void handleResponse(Response response) {

        if (!response.isSuccess()) {
            return;
        }

        StatusResponse statusResponse = (StatusResponse) response;

        List<TeamInfo> teamList = new ArrayList<TeamInfo>();

        List<PacketField> teamPacketList = statusResponse.getTeams();
        for (PacketField teamPacket : teamPacketList) {
            // Packet fields 8 and 13 are read as ints. Only when both are non-zero is the full
            // team kept for the batch save.
            int messageOff = teamPacket.getInt(8);
            int valid = teamPacket.getInt(13);
            if (messageOff != 0 && valid != 0) {
                TeamInfo teamInfo = TeamInfo.fromPacket(teamPacket);
                teamList.add(teamInfo);
            } else {
                // Here at least one of the two is zero. Field 1 is the team id, and the team is
                // cached from the packet only when TeamDao has no stored record for it.
                String id = teamPacket.getString(1);
                if (TeamDao.getTeam(id) == null) {
                    TeamInfo teamInfo = TeamInfo.fromPacket(teamPacket);
                    TeamCache.saveTeam(teamInfo);
                }

                // The flag is true exactly when messageOff is 0. Example: messageOff 1 with valid
                // 0 sets it to false.
                TeamCache.setTeamFlag(id, (messageOff == 0) ? true : false);
            }
        }

        if (teamList.size() > 0) {
            TeamDao.saveTeams(teamList);
            Logger2.log(ConfigStrings.getString("") + teamList.size());
        }

        // Observers are notified only after the batch has been saved.
        if (teamList.size() > 0) {
            ObserverNotifier.notifyTeamInfos(teamList);
        }

        long time = statusResponse.getTimestamp();
        SettingsPrefs.setStatusUpdateTimeNoExe(time);
    }
}
