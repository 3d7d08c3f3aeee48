/*
 * Applies versioned schema definitions to an SQLite database. Each RuleDef is wrapped in a
 * Migration that holds its ordered steps, and each step has a minimum version. createSchema runs,
 * for every definition, the create SQL of the step that matches the target version. upgradeSchema
 * moves each definition from the step matching the old version to the step matching the new one. A
 * failing statement is logged and skipped, so the statements after it still run.
 */
package com.netease.nimlib.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.database.core.RuleDef;
import com.netease.nimlib.database.core.RuleDef.SchemaStep;
import com.netease.nimlib.support.log.core.Logger2;

import java.util.List;

/**
 *    数据库升级辅助工具
 */

public class MigrationRunner {
    private final Migration[] migrations;

    /**
     * Definitions keep their array order, and both schema methods process them in that order.
     */
    public MigrationRunner(RuleDef[] migrations) {
        this.migrations = new Migration[migrations.length];
        for (int i = 0; i < migrations.length; i++) {
            this.migrations[i] = new Migration(migrations[i]);
        }
    }

    public void createSchema(SQLiteDatabase database, int version) {
        for (Migration migration : migrations) {
            migration.applyTo(database, version);
        }
    }

    public void upgradeSchema(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (Migration migration : migrations) {
            migration.applyRange(database, oldVersion, newVersion);
        }
    }

    public static final class Migration {
        private final List<SchemaStep> steps;
        private final RuleDef version;

        public Migration(RuleDef version) {
            this.version = version;
            this.steps = version.getSteps();
        }

        private void runMigration(SQLiteDatabase database, int index) {
            SchemaStep migration = steps.get(index);

            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + this + ConfigStrings.getString("") + migration);

            execAll(database, migration.getCreateSql());
        }

        /**
         * Runs the create SQL of the step in effect at this version. Nothing happens when the
         * version is below every step's minimum.
         */
        void applyTo(SQLiteDatabase database, int version) {
            int index = findIndex(version);
            if (index < 0) {
                return;
            }

            runMigration(database, index);
        }

        @Override
        public String toString() {
            return version.getName();
        }

        /**
         * Example with step minimums 1, 5 and 9, going from 3 to 10: indexFrom is 0 and indexTo is
         * 2. A sequential definition applies step 0 to 1, then 1 to 2; any other definition
         * applies 0 to 2 in one step. When from is below every minimum (index -1), the target
         * step's create SQL runs instead. Equal indices, or indexFrom above indexTo, do nothing.
         */
        void applyRange(SQLiteDatabase database, int from, int to) {
            int indexTo = findIndex(to);
            int indexFrom = findIndex(from);

            if (indexTo == indexFrom) {
                return;
            }

            if (indexFrom < 0) {
                runMigration(database, indexTo);
            } else if (indexFrom < indexTo) {
                if (this.version.isSequential()) {
                    for (int i = indexFrom; i < indexTo; i++) {
                        applyStep(database, i, i + 1);
                    }
                } else {
                    applyStep(database, indexFrom, indexTo);
                }
            }
        }

        /**
         * The SQL comes from the target step, which is asked for the statements that lead from the
         * source step.
         */
        private void applyStep(SQLiteDatabase database, int indexFrom, int indexTo) {
            SchemaStep migrationFrom = steps.get(indexFrom);
            SchemaStep migrationTo = steps.get(indexTo);

            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + this + ConfigStrings.getString("") + migrationFrom + ConfigStrings.getString("") + migrationTo);

            execAll(database, migrationTo.getSqlFrom(migrationFrom));
        }

        /**
         * Returns the last index whose minimum version is at most the given version, or -1 if
         * there is none. The scan does not stop early, so steps are expected in ascending order of
         * minimum. Example: minimums 1, 5 and 9 with version 7 give 1.
         */
        private int findIndex(int version) {
            int index = -1;
            for (int i = 0; i < steps.size(); i++) {
                if (version >= steps.get(i).getMinVersion()) {
                    index = i;
                }
            }

            return index;
        }

        /**
         * A null array means there is nothing to run. Each statement runs on its own; a failure is
         * logged at fatal level and the loop goes on to the next statement.
         */
        private static void execAll(SQLiteDatabase database, String[] sql) {
            if (sql != null) {
                for (String sq : sql) {
                    try {
                        database.execSQL(sq);
                    } catch (Exception e) {
                        Logger2.fatal(ConfigStrings.getString(""), ConfigStrings.getString("") + sq + ConfigStrings.getString("") + e);
                    }
                }
            }
        }
    }
}
