// Stand-in for the NIM IM SDK's com.netease.nimlib.net.client.Connection (missing from the checkout): the long link to
// NetEase's IM servers. Those can't be had here: it has no address, opens nothing and only keeps whether it was asked
// to be open.
package com.netease.nimlib.net.client;

public class Connection {
    public static final String DEFAULT_ADDRESS = null;

    private final String name;
    private final String address;
    private boolean open;

    public Connection(String name, String address, boolean secure) {
        this.name = name;
        this.address = address;
    }

    public void connect() {
        open = true;
    }

    public void disconnect() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
