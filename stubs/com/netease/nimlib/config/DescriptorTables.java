// Stand-in for the NIM IM SDK's own com.netease.nimlib.config.DescriptorTables (missing from the checkout): the
// secure (message) database's table definitions, those of nimlib.g.d.
package com.netease.nimlib.config;

import com.netease.nimlib.database.core.RuleDef;

public class DescriptorTables {
    public static RuleDef[] buildAllTables() {
        return com.netease.nimlib.g.d.a();
    }
}
