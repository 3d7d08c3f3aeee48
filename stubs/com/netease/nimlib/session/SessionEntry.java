// Stand-in for the NIM SDK's com.netease.nimlib.session.SessionEntry (missing from the checkout): one client that is
// logged in with the account, as the login answer lists them, by its device id.
package com.netease.nimlib.session;

public class SessionEntry {
    private final String id;

    public SessionEntry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
