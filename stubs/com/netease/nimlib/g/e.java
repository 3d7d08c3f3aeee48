// Stand-in for the NIM IM SDK's obfuscated database access com.netease.nimlib.g.e (only in NetEase's AAR), as the
// user-info and flag stores (nimlib.r) use it: e() is the local database of the logged-in account.
package com.netease.nimlib.g;

import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.config.a_2;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public a_2 e() {
        return new a_2(DatabaseManager.getInstance().getLocalDatabase());
    }
}
