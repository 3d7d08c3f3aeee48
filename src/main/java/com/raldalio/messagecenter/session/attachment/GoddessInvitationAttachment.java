/*
 * Invitation card filled by Gson from the data object's avchat_type, invite_status and ext. It is
 * serialized back with TYPE_GODDESS_INVITATION, 1; the static constant is not part of the JSON.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 女神邀请音视频通话的卡片（avchat_type 1 视频）
 */
public class GoddessInvitationAttachment extends CustomAttachment {
    /** 收到时弹出邀请页 */
    public static final int INVITE_STATUS_POP = 1;

    private int avchat_type;
    private int invite_status;
    private String ext;

    public int getAvchat_type() {
        return avchat_type;
    }

    public int getInvite_status() {
        return invite_status;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_GODDESS_INVITATION;
    }
}
