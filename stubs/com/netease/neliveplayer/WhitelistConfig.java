// Stand-in for the NetEase live player SDK's decoder whitelist switch (com.netease.neliveplayer.WhitelistConfig):
// remembers whether this device is on the software-decoding whitelist.
package com.netease.neliveplayer;

public class WhitelistConfig {
    private static volatile boolean softwareWhitelisted;

    public static void applySoftwareWhitelist(boolean whitelisted) {
        softwareWhitelisted = whitelisted;
    }

    public static boolean isSoftwareWhitelisted() {
        return softwareWhitelisted;
    }
}
