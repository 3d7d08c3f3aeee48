// Stand-in for the NIM SDK's native RTS net client's com.netease.nimlib.rts.internal.net.auth_result (missing from the
// checkout): the outcome of a connect.
package com.netease.nimlib.rts.internal.net;

public class auth_result {
    public int code;
    public String filePath;
    public String fileName;
}
