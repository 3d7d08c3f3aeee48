// Stand-in for the NIM IM SDK's own com.netease.nimlib.SdkPaths (missing from the checkout): the SDK's root folder,
// the app's files dir once NIMClient.config has run.
package com.netease.nimlib;

public class SdkPaths {
    public static String rootDir;
}
