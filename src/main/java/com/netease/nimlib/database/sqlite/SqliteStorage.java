/*
 * Wraps one Android SQLiteDatabase behind the DatabaseCallback operations. open stores the
 * context, name and version, builds a MigrationRunner from the rule definitions, and then
 * openDatabase opens or creates the file under the app data directory and brings its schema to the
 * requested version inside one transaction. Every other operation reads the database field once
 * into a local and does nothing, or returns null or -1, when it is null, so calls made after a
 * failed open or after close are no-ops. Transactions belong to the caller: beginTx, then
 * markSuccess, then endTx map straight onto the SQLiteDatabase transaction calls.
 */
package com.netease.nimlib.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.database.core.DatabaseCallback;
import com.netease.nimlib.database.core.RuleDef;
import com.netease.nimlib.log.LogFacade;

import java.io.File;

public class SqliteStorage extends DatabaseCallback {
   private Context context;
   private String dbName;
   protected SQLiteDatabase database;
   private MigrationRunner schemaUpdater;
   protected int version;

   /**
    * Joins the app data directory, a ConfigStrings separator and the name, and creates missing
    * parent directories so openOrCreateDatabase can create the file there.
    */
   private String getDbPath(String databaseName) {
      String databasePath = this.context.getApplicationInfo().dataDir + ConfigStrings.getString("") + databaseName;
      File targetFile = new File(databasePath);
      if (!targetFile.exists()) {
         targetFile.getParentFile().mkdirs();
      }

      Log.i(ConfigStrings.getString(""), ConfigStrings.getString("") + databasePath);
      return databasePath;
   }

   private void createSchema() {
      this.schemaUpdater.createSchema(this.database, this.version);
   }

   @Override
   public boolean open(Context context, String dbName, String userId, RuleDef[] definitions, int version) {
      this.context = context;
      this.dbName = dbName;
      this.version = version;
      this.schemaUpdater = new MigrationRunner(definitions);
      // Logs only when that ConfigStrings value is non-empty, and only the part of dbName after
      // the last separator; if the separator is absent, lastIndexOf gives -1, so the substring
      // starts at 0 and the whole name is logged.
      if (!TextUtils.isEmpty(ConfigStrings.getString(""))) LogFacade.logNet(ConfigStrings.getString("") + dbName.substring(dbName.lastIndexOf(ConfigStrings.getString("")) + 1));
      this.openDatabase(dbName, this.version);
      // Success means only that the field is non-null; openDatabase clears it through close when
      // the schema could not reach the requested version.
      return this.database != null;
   }

   @Override
   public Cursor query(String sql) {
      SQLiteDatabase db = this.database;
      // A closed database yields null rather than an empty cursor, so callers must check the
      // result.
      return db != null ? SqlExecutor.query(db, sql) : null;
   }

   @Override
   public void markSuccess() {
      SQLiteDatabase db = this.database;
      if (db != null) {
         db.setTransactionSuccessful();
      }

   }

   @Override
   public void close() {
      SQLiteDatabase db = this.database;
      if (db != null) {
         db.close();
         // Clearing the field makes isOpen false and turns every later call into a no-op until
         // open runs again.
         this.database = null;
         LogFacade.logNet(ConfigStrings.getString("") + this.dbName);
      }

   }

   @Override
   public long update(String sql, String whereClause, ContentValues values) {
      SQLiteDatabase db = this.database;
      return db != null ? SqlExecutor.replace(db, sql, whereClause, values) : -1L;
   }

   @Override
   public void beginTx() {
      SQLiteDatabase db = this.database;
      if (db != null) {
         db.beginTransaction();
      }

   }

   @Override
   public void endTx() {
      SQLiteDatabase db = this.database;
      if (db != null) {
         db.endTransaction();
      }

   }

   @Override
   public boolean isOpen() {
      return this.database != null;
   }

   private void openDatabase(String dbName, int version) {
      try {
         // A SQLiteException is logged and swallowed, which leaves the field null and makes open
         // return false.
         this.database = SQLiteDatabase.openOrCreateDatabase(this.getDbPath(dbName), null);
      } catch (SQLiteException e) {
         LogFacade.logFailure(ConfigStrings.getString("") + e.getLocalizedMessage(), e);
      }

      if (this.database == null) {
         return;
      }

      // A new file reports 0; a stored version above the requested one runs neither branch below
      // and is simply overwritten.
      int oldVersion = this.database.getVersion();
      if (oldVersion != version) {
         this.database.beginTransaction();

         try {
            // A stored version of 0 means a freshly created database
            if (oldVersion == 0) {
               LogFacade.logNet(ConfigStrings.getString("") + dbName);
               this.createSchema();
            } else if (oldVersion < version) {
               LogFacade.logNet(ConfigStrings.getString("") + dbName + ConfigStrings.getString("") + oldVersion + ConfigStrings.getString("") + version);
               this.upgrade(oldVersion, version);
            }

            // Setting the version inside the transaction means it rolls back together with the
            // schema changes if any step throws.
            this.database.setVersion(version);
            this.database.setTransactionSuccessful();
         } catch (Exception e) {
            LogFacade.logFailure(ConfigStrings.getString("") + dbName + ConfigStrings.getString("") + e.getMessage(), e);
         } finally {
            this.database.endTransaction();
         }
         // a failed creation or upgrade was rolled back: close, so open() reports the database as not open
         if (this.database.getVersion() != version) {
            this.close();
         }

      }
   }

   /**
    * Must run inside the transaction opened by openDatabase so a partial migration is undone.
    */
   private void upgrade(int oldVersion, int newVersion) {
      this.schemaUpdater.upgradeSchema(this.database, oldVersion, newVersion);
   }

   @Override
   public void execSql(String sql) {
      SQLiteDatabase db = this.database;
      if (db != null) {
         SqlExecutor.execute(db, sql);
      }

   }

   @Override
   public long insert(String sql, String whereClause, ContentValues values) {
      SQLiteDatabase db = this.database;
      // Returns -1 when no database is open.
      return db != null ? SqlExecutor.insert(db, sql, whereClause, values) : -1L;
   }
}
