package com.zenrivio.agora.event;

/**
 * Posted when the invited anchor answered a PK: the answer (1 accepted, 2 refused, 3 timed out) and the
 * uid of the anchor who sent the invite.
 */
public class PKDialogCloseEvent {
    private final int status;
    private final String sendPkUid;

    public PKDialogCloseEvent(int status, String sendPkUid) {
        this.status = status;
        this.sendPkUid = sendPkUid;
    }

    public int getStatus() {
        return status;
    }

    public String getSendPkUid() {
        return sendPkUid;
    }
}
