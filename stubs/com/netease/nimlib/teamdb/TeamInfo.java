// Stand-in for the NIM IM SDK's own team record com.netease.nimlib.teamdb.TeamInfo (missing from the checkout): one
// row of the team table that TeamDao reads and writes.
package com.netease.nimlib.teamdb;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamInfo implements Team {

    /** A stored team type or mode, as its number. */
    public static final class Mode {
        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The logged-in account's own setting for the team (stored apart from the team row). */
    static void applyAccountSetting(TeamInfo team, long setting) {
        team.accountSetting = setting;
    }

    public long getAccountSetting() {
        return accountSetting;
    }

    private String id;
    private String name;
    private String creator;
    private int type;
    private int level;
    private int validFlag;
    private int memberCount;
    private long memberUpdateTime;
    private String introduce;
    private String announcement;
    private String config;
    private long flags;
    private String extension;
    private long createTime;
    private int verifyType;
    private int memberState;
    private String extServer;
    private long updateTime;
    private String icon;
    private int teamBeInviteMode;
    private int teamInviteMode;
    private int teamUpdateMode;
    private int teamExtensionUpdateMode;
    private int muteMode;
    private long accountSetting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Mode getType() {
        return new Mode(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getMemberUpdateTime() {
        return memberUpdateTime;
    }

    public void setMemberUpdateTime(long memberUpdateTime) {
        this.memberUpdateTime = memberUpdateTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Mode getVerifyType() {
        return new Mode(verifyType);
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getMemberState() {
        return memberState;
    }

    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }

    public String getExtServer() {
        return extServer;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** When the server last changed the team: its update time. */
    public long getTimestamp() {
        return updateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Mode getTeamBeInviteMode() {
        return new Mode(teamBeInviteMode);
    }

    public void setTeamBeInviteMode(int teamBeInviteMode) {
        this.teamBeInviteMode = teamBeInviteMode;
    }

    public Mode getTeamInviteMode() {
        return new Mode(teamInviteMode);
    }

    public void setTeamInviteMode(int teamInviteMode) {
        this.teamInviteMode = teamInviteMode;
    }

    public Mode getTeamUpdateMode() {
        return new Mode(teamUpdateMode);
    }

    public void setTeamUpdateMode(int teamUpdateMode) {
        this.teamUpdateMode = teamUpdateMode;
    }

    public Mode getTeamExtensionUpdateMode() {
        return new Mode(teamExtensionUpdateMode);
    }

    public void setTeamExtensionUpdateMode(int teamExtensionUpdateMode) {
        this.teamExtensionUpdateMode = teamExtensionUpdateMode;
    }

    public Mode getMuteMode() {
        return new Mode(muteMode);
    }

    public void setMuteMode(int muteMode) {
        this.muteMode = muteMode;
    }

    /** A team record from a packet: 1 id, 3 name, 4 type, 5 creator, 9 member count, 13 valid flag. */
    public static TeamInfo fromPacket(com.netease.nimlib.push.packet.property.PacketField field) {
        TeamInfo team = new TeamInfo();
        team.setId(field.getString(1));
        team.setName(field.getString(3));
        team.setType(field.getInt(4));
        team.setCreator(field.getString(5));
        team.setMemberCount(field.getInt(9));
        team.setValidFlag(field.getInt(13));
        return team;
    }
}
