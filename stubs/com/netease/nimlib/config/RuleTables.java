// Stand-in for the NIM IM SDK's own com.netease.nimlib.config.RuleTables (missing from the checkout): the local
// database's table definitions, those of nimlib.g.b_2; and the account that its rows belong to.
package com.netease.nimlib.config;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.database.core.RuleDef;

public class RuleTables {
    public static String getFooterName() {
        return SdkConfig.getAccount();
    }

    public static RuleDef[] getAllRules() {
        return com.netease.nimlib.g.b_2.d();
    }
}
