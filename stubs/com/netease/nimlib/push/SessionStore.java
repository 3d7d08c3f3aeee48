// Stand-in for the NIM SDK's com.netease.nimlib.push.SessionStore (missing from the checkout): the account's other
// clients from the last login answer, kept for the process.
package com.netease.nimlib.push;

import com.netease.nimlib.session.SessionEntry;

import java.util.ArrayList;
import java.util.List;

public class SessionStore {
    private static final List<SessionEntry> entries = new ArrayList<>();

    public static synchronized void save(ArrayList<SessionEntry> list) {
        entries.clear();
        entries.addAll(list);
    }

    public static synchronized void clear() {
        entries.clear();
    }

    public static synchronized List<SessionEntry> get() {
        return new ArrayList<>(entries);
    }
}
