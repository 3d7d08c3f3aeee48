// Stand-in for the NIM SDK's com.netease.nimlib.session.sync.key.SyncKey (missing from the checkout): the kinds of data
// that the post-login sync asks for, each under its tag in the sync packet (the tags are this stand-in's own numbers).
package com.netease.nimlib.session.sync.key;

public enum SyncKey {
    BASE_TAG(1), EXTRA_TAG(2), P2P_MESSAGE(3), SYSTEM_MESSAGE(4), LEGACY_TAG(5), MY_TEAM(6), TEAM_SYSTEM_MESSAGE(7),
    TEAM_NOTIFY(8), IGNORE_NOTIFY(9), EXTENDED_TAG(10), TEAM_SETTING(11), FRIEND(12), CACHE_UPDATE(13),
    USER_SETTING(14), READ_ACK(15), PHONE_CONTACT(16), NON_FRIEND(17), SUPER_TEAM(18), OFFLINE_SYNC(19),
    CLIENT_MODULE(20), RESEND_READ_ACK(21), SESSION_MARK(22), STICK_TOP_SESSION(23), TEAM_MUTE(24),
    TEAM_BLACKLIST(25);

    private final int key;

    SyncKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
