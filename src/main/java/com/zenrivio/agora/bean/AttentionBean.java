/*
 * Snapshot of an anchor's id, name and avatar together with whether it is followed, set through
 * the constructor.
 */
package com.zenrivio.agora.bean;

public class AttentionBean {

    /**
     * Fields are public and non-final, so code can change them directly even though there are no
     * setters.
     */
    public String anchorId;
    public String anchorName;
    public String avatar;
    public boolean followStatus;

    /**
     * Arguments are stored as given; null strings are kept.
     */
    public AttentionBean(String anchorId, String anchorName, String avatar, boolean followStatus) {
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.avatar = avatar;
        this.followStatus = followStatus;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }
}
