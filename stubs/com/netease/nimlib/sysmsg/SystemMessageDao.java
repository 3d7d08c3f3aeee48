// Stand-in for the NIM IM SDK's own com.netease.nimlib.sysmsg.SystemMessageDao (missing from the checkout): the stored
// system messages (friend and team requests); nothing here stores any, so there is nothing to clear.
package com.netease.nimlib.sysmsg;

public class SystemMessageDao {
    public static void clearAll() {
    }
}
