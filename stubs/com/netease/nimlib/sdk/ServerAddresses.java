// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.ServerAddresses: private server addresses an app may set
// (none are set here).
package com.netease.nimlib.sdk;

public class ServerAddresses {
    public String nosUpload;
    public String nosDownload;
    public String nosAccess;
}
