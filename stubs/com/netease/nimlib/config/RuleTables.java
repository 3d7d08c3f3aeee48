// Stand-in for the NIM IM SDK's own com.netease.nimlib.config.RuleTables (missing from the checkout): the local
// database's table definitions, those of nimlib.g.b_2.
package com.netease.nimlib.config;

import com.netease.nimlib.database.core.RuleDef;

public class RuleTables {
    public static RuleDef[] getAllRules() {
        return com.netease.nimlib.g.b_2.d();
    }
}
