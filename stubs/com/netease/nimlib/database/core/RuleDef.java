// Stand-in for the NIM IM SDK's own table definition com.netease.nimlib.database.core.RuleDef (missing from the
// checkout): a named table made of steps, each the SQL that creates the table as of a schema version and the SQL
// that brings it there from an earlier step. Upgrades run step by step.
package com.netease.nimlib.database.core;

import java.util.ArrayList;
import java.util.List;

public class RuleDef {
    private final String name;
    private final List<SchemaStep> steps = new ArrayList<>();

    public RuleDef(String name) {
        this.name = name;
    }

    protected void addStep(SchemaStep step) {
        steps.add(step);
    }

    public String getName() {
        return name;
    }

    public List<SchemaStep> getSteps() {
        return steps;
    }

    public boolean isSequential() {
        return true;
    }

    public abstract static class SchemaStep {
        private final int minVersion;

        protected SchemaStep(int minVersion) {
            this.minVersion = minVersion;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public abstract String[] getCreateSql();

        public abstract String[] getSqlFrom(SchemaStep from);

        @Override
        public String toString() {
            return "v" + minVersion;
        }
    }
}
