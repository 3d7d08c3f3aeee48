// Stand-in for the NIM SDK's com.netease.nimlib.push.net.lbs.e (missing from the checkout): the link addresses of a
// chat room, tried in turn: b() the current one, a() drops the current one and moves on.
package com.netease.nimlib.push.net.lbs;

public class e {
    private final String id;
    private String[] addresses = new String[0];
    private int index;

    public e(String id, String link, String backup, int kind) {
        this.id = id;
    }

    public void a(String[] addresses) {
        this.addresses = addresses;
        index = 0;
    }

    public String b() {
        return addresses.length == 0 ? null : addresses[index % addresses.length];
    }

    public void a() {
        index++;
    }
}
