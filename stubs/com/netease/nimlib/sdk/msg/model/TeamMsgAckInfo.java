// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo (not served with this API): who in a
// team has read a message and who has not.
package com.netease.nimlib.sdk.msg.model;

import java.util.List;

public class TeamMsgAckInfo {
    private String teamId;
    private String msgId;
    private List<String> ackAccountList;
    private List<String> unAckAccountList;

    public TeamMsgAckInfo() {
    }

    public TeamMsgAckInfo(String teamId, String msgId, List<String> ackAccountList, List<String> unAckAccountList) {
        this.teamId = teamId;
        this.msgId = msgId;
        this.ackAccountList = ackAccountList;
        this.unAckAccountList = unAckAccountList;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getMsgId() {
        return msgId;
    }

    public List<String> getAckAccountList() {
        return ackAccountList;
    }

    public List<String> getUnAckAccountList() {
        return unAckAccountList;
    }
}
