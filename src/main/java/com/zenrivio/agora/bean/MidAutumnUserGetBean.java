package com.zenrivio.agora.bean;

/**
 * A festival award of a room message as the viewer sees it: who got it.
 */
public class MidAutumnUserGetBean {
    private String uid;

    public String getUid() {
        return uid;
    }
}
