// Stand-in for the NIM IM SDK's com.netease.nimlib.config.AppFlags (missing from the checkout): whether files are
// fetched straight from NOS (the SDK default).
package com.netease.nimlib.config;

public class AppFlags {
    public static boolean isDirectAccess() {
        return true;
    }
}
