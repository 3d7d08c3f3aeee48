// Stand-in for the NIM IM SDK's own com.netease.nimlib.sysmsg.SystemAttachParser (missing from the checkout): a system
// message's attachment; the app reads none of it, so it stays its text.
package com.netease.nimlib.sysmsg;

public class SystemAttachParser {
    public static Object parse(String attach) {
        return attach;
    }
}
