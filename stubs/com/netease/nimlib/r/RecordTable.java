// Stand-in for the NIM IM SDK's own com.netease.nimlib.r.RecordTable (missing from the checkout): the server-synced
// message records (roaming, read receipts); the checkout has no such table, so there is nothing kept to clear.
package com.netease.nimlib.r;

public class RecordTable {
    public static void clearAll() {
    }
}
