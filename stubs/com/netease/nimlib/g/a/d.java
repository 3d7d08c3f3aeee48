// Stand-in for the NIM IM SDK's obfuscated table-definition builder com.netease.nimlib.g.a.d (only in
// NetEase's AAR), as the secure database's definitions (nimlib.g.d) use it: new d(table).a(new d.a(version) {
// a(): the SQL creating the table at that version; a(from): the SQL upgrading from an earlier step }).
package com.netease.nimlib.g.a;

import com.netease.nimlib.database.core.RuleDef;

public class d extends RuleDef {

    public d(String name) {
        super(name);
    }

    public d a(a step) {
        addStep(step);
        return this;
    }

    public abstract static class a extends RuleDef.SchemaStep {
        public a(int version) {
            super(version);
        }

        public abstract String[] a();

        public abstract String[] a(a from);

        @Override
        public String[] getCreateSql() {
            return a();
        }

        @Override
        public String[] getSqlFrom(RuleDef.SchemaStep from) {
            return a((a) from);
        }
    }
}
