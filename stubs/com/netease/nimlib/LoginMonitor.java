// Stand-in for the NIM SDK's com.netease.nimlib.LoginMonitor (missing from the checkout): counts the logins that timed
// out, for the SDK's report.
package com.netease.nimlib;

public class LoginMonitor {
    private static final LoginMonitor instance = new LoginMonitor();
    private int timeouts;

    public static LoginMonitor getInstance() {
        return instance;
    }

    public synchronized void onLoginTimeout() {
        timeouts++;
    }

    public synchronized int getTimeouts() {
        return timeouts;
    }
}
