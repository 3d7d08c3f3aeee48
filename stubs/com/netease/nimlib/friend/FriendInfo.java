// Stand-in for the NIM IM SDK's own friend record com.netease.nimlib.friend.FriendInfo (missing from the checkout):
// one row of the friend table that FriendDao reads and writes.
package com.netease.nimlib.friend;

import com.netease.nimlib.sdk.friend.constant.FriendRelationship;

/**
 * Holds one friend's stored fields as plain settable values; fromAccount builds a new entry with
 * relationship and valid flag set to 1 and equal create and update times taken from the current
 * clock, getRelationship maps the stored int through FriendRelationship.typeOfValue, and getSource
 * wraps the stored byte in a new Source on each call.
 */
public class FriendInfo {
    private String account;
    private int relationship;
    private int validFlag;
    private byte source;
    private String alias;
    private long bits;
    private String extensionJson;
    private long createTime;
    private long updateTime;
    private String serverExtension;

    /** A new friend of the logged-in account. */
    public static FriendInfo fromAccount(String account) {
        FriendInfo friend = new FriendInfo();
        friend.account = account;
        friend.relationship = 1;
        friend.validFlag = 1;
        friend.createTime = System.currentTimeMillis();
        friend.updateTime = friend.createTime;
        return friend;
    }

    /** How the friend was added, as stored. */
    public static final class Source {
        private final byte value;

        Source(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public FriendRelationship getRelationship() {
        return FriendRelationship.typeOfValue(relationship);
    }

    public int getRelationshipValue() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public Source getSource() {
        return new Source(source);
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getBits() {
        return bits;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    public String getExtensionJson() {
        return extensionJson;
    }

    public void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getServerExtension() {
        return serverExtension;
    }

    public void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }
}
