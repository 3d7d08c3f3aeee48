// Stand-in for the NIM IM SDK's own team-member record com.netease.nimlib.teamdb.TeamMemberInfo (missing from the
// checkout): one row of the team-member table that TeamDao reads and writes.
package com.netease.nimlib.teamdb;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamMemberInfo implements TeamMember {
    private String tid;
    private String account;
    private int type;
    private String teamNick;
    private long updateTime;
    private long joinTime;
    private int validFlag;
    private String customData;
    private int mute;
    private String invitorAccid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public TeamMemberType getType() {
        return TeamMemberType.typeOfValue(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeamNick() {
        return teamNick;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public boolean isMute() {
        return mute == 1;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public String getInvitorAccid() {
        return invitorAccid;
    }

    public void setInvitorAccid(String invitorAccid) {
        this.invitorAccid = invitorAccid;
    }

    public int getStatus() {
        return validFlag;
    }

    public void setStatus(int status) {
        this.validFlag = status;
    }

    public void setTeamId(String teamId) {
        this.tid = teamId;
    }

    /** A member record from a packet: 1 team, 3 account, 4 type, 5 team nick, 9 valid flag, 10 mute. */
    public static TeamMemberInfo fromPacket(com.netease.nimlib.push.packet.property.PacketField field) {
        TeamMemberInfo member = new TeamMemberInfo();
        member.setTid(field.getString(1));
        member.setAccount(field.getString(3));
        member.setType(field.getInt(4));
        member.setTeamNick(field.getString(5));
        member.setValidFlag(field.getInt(9));
        member.setMute(field.getInt(10));
        return member;
    }
}
