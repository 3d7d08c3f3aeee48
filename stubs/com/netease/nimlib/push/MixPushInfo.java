// Stand-in for the NIM SDK's com.netease.nimlib.push.MixPushInfo (missing from the checkout): the vendor-push part of a
// login answer: its id, a flag (1: set) and a message.
package com.netease.nimlib.push;

public class MixPushInfo {
    private final int id;
    private final int flag;
    private final String message;

    public MixPushInfo(int id, int flag, String message) {
        this.id = id;
        this.flag = flag;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
