// Stand-in for the NIM IM SDK's own com.netease.nimlib.superteam.SuperTeamHelper (missing from the checkout): the
// account's super teams; the app has none and nothing here makes one, so the list is empty.
package com.netease.nimlib.superteam;

import java.util.ArrayList;
import java.util.List;

public class SuperTeamHelper {
    public static List<String> queryAllIds() {
        return new ArrayList<>();
    }

    public static void clearAll() {
    }
}
