// Stand-in for the NIM SDK's com.netease.nimlib.AntiSpamManager (missing from the checkout): the push process's cached
// anti-spam configuration, dropped when the network is ready so that it is fetched again. Nothing is fetched here.
package com.netease.nimlib;

public class AntiSpamManager {
    private static final AntiSpamManager instance = new AntiSpamManager();

    public static AntiSpamManager getInstance() {
        return instance;
    }

    public void clear() {
    }
}
