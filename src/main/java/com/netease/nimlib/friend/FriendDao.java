/*
 * Static access to friend rows in the local database returned by DatabaseManager. Every statement
 * is built as a string from ConfigStrings templates with String.format or concatenation; account
 * values go through SqlEscaper.quoteSql and text fields through SqlEscaper.sanitize, and the
 * result runs through LocalDatabase.execSql or query. Reads that return FriendInfo go through
 * queryFriends, which maps columns 0 to 9 in a fixed order onto FriendInfo setters; writes go
 * through saveAll, which packs rows into multi-row insert statements and flushes them in batches.
 * No method here opens a transaction.
 */
package com.netease.nimlib.friend;

import android.database.Cursor;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.config.LocalDatabase;
import com.netease.nimlib.database.core.SqlEscaper;
import com.netease.nimlib.sdk.friend.constant.FriendRelationship;

import java.util.ArrayList;
import java.util.List;

public class FriendDao {
   public static void save(FriendInfo friend) {
      // A single save reuses the batch path, so it is written with the same statement shape as a
      // bulk save.
      List<FriendInfo> friendList = new ArrayList(1);
      friendList.add(friend);
      saveAll(friendList);
   }

   public static FriendInfo getFriend(String account) {
      if (TextUtils.isEmpty(account)) {
         return null;
      } else {
         String sql = String.format(ConfigStrings.getString(""), getTable(), ConfigStrings.getString(""), SqlEscaper.quoteSql(account));
         List<FriendInfo> friendInfos = queryFriends(sql);
         // Zero rows and more than one row both give null; an empty account returns null without
         // querying.
         return friendInfos != null && friendInfos.size() == 1 ? (FriendInfo)friendInfos.get(0) : null;
      }
   }

   public static void deleteFriend(String account) {
      // Runs the delete without reading any result, so a missing row is silently ignored.
      String sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), SqlEscaper.quoteSql(account));
      getDatabase().execSql(sql);
   }

   private static String getTable() {
      return ConfigStrings.getString("");
   }

   private static LocalDatabase getDatabase() {
      return DatabaseManager.getInstance().getLocalDatabase();
   }

   private static ArrayList<FriendInfo> queryFriends(String sql) {
      // queryFriends never returns null: a closed database gives an empty list.
      Cursor cursor = getDatabase().query(sql);
      if (cursor == null) {
         return new ArrayList();
      } else {
         // Column indexes below must match the select order in the templates used by getFriend,
         // listFriends and getAll.
         ArrayList<FriendInfo> friends = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            FriendInfo friend = new FriendInfo();
            friend.setAccount(cursor.getString(0));
            friend.setRelationship(cursor.getInt(1));
            friend.setValidFlag(cursor.getInt(2));
            // The int is narrowed to a byte, so stored values outside -128 to 127 wrap; for
            // example 200 becomes -56.
            friend.setSource((byte)cursor.getInt(3));
            friend.setAlias(cursor.getString(4));
            friend.setBits(cursor.getLong(5));
            friend.setExtensionJson(cursor.getString(6));
            friend.setCreateTime(cursor.getLong(7));
            friend.setUpdateTime(cursor.getLong(8));
            friend.setServerExtension(cursor.getString(9));
            friends.add(friend);
         }

         if (!cursor.isClosed()) {
            cursor.close();
         }

         return friends;
      }
   }

   public static List<FriendInfo> listFriends(String account) {
      // The template receives a second ConfigStrings value, the number 0 and the quoted account,
      // in that order.
      String sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), 0, SqlEscaper.quoteSql(account));
      return queryFriends(sql);
   }

   /**
    * The caller's fragment is inserted into the template unchanged, so callers must escape any
    * values in it themselves; each row contributes its column 0, and a closed database gives an
    * empty list.
    */
   public static ArrayList<String> queryAccounts(String sql) {
      String query = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), sql);
      ArrayList<String> accounts = new ArrayList();
      Cursor cursor = getDatabase().query(query);
      if (cursor != null) {
         while(cursor.moveToNext()) {
            accounts.add(cursor.getString(0));
         }

         if (!cursor.isClosed()) {
            cursor.close();
         }
      }

      return accounts;
   }

   public static void deleteAll() {
      String sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""));
      getDatabase().execSql(sql);
   }

   public static void saveAll(List<FriendInfo> friends) {
      // The same prefix starts every batch, because each flush sends a complete statement.
      String insertSql = ConfigStrings.getString("") + getTable() + ConfigStrings.getString("");
      StringBuilder friendSql = new StringBuilder();

      for(int i = 0; i < friends.size(); ++i) {
         FriendInfo friend = (FriendInfo)friends.get(i);
         // The first row of each batch gets a different leading piece from later rows, and because
         // the builder is replaced after each flush, every batch starts again with the first form.
         if (friendSql.length() == 0) {
            friendSql.append(ConfigStrings.getString(""));
         } else {
            friendSql.append(ConfigStrings.getString(""));
         }

         // Text fields are sanitized while numeric fields are appended as plain numbers.
         friendSql.append(SqlEscaper.sanitize(friend.getAccount()));
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(friend.getRelationshipValue());
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(friend.getValidFlag());
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(friend.getSource().getValue());
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(SqlEscaper.sanitize(friend.getAlias()));
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(friend.getBits());
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(SqlEscaper.sanitize(friend.getExtensionJson()));
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(friend.getCreateTime());
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(friend.getUpdateTime());
         friendSql.append(ConfigStrings.getString(""));
         friendSql.append(SqlEscaper.sanitize(friend.getServerExtension()));
         friendSql.append(ConfigStrings.getString(""));
         // Flush in batches so a single statement does not grow too long
         if (friendSql.length() > 10000) {
            getDatabase().execSql(insertSql + friendSql);
            friendSql = new StringBuilder();
         }
      }

      // Sends the rows left after the last flush; an empty list builds nothing and executes no
      // statement.
      if (friendSql.length() > 0) {
         getDatabase().execSql(insertSql + friendSql);
      }

   }

   public static ArrayList<String> getAllAccounts() {
      // Like queryAccounts, but with a fixed template and 0 instead of a caller's fragment, and
      // with the list presized to the row count.
      String sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), 0);
      Cursor cursor = getDatabase().query(sql);
      if (cursor == null) {
         return new ArrayList();
      } else {
         ArrayList<String> accounts = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            accounts.add(cursor.getString(0));
         }

         if (!cursor.isClosed()) {
            cursor.close();
         }

         return accounts;
      }
   }

   public static boolean isFriend(String account) {
      FriendInfo friend = getFriend(account);
      // A missing row counts as not a friend, as does a stored relationship of NOT_FRIEND.
      return friend != null && friend.getRelationship() != FriendRelationship.NOT_FRIEND;
   }

   public static ArrayList<FriendInfo> getAll() {
      String sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), 0);
      return queryFriends(sql);
   }

   public static void setBlocked(String account, boolean isBlock) {
      String sql;
      // Blocking and unblocking differ only in which template is used; both take the quoted
      // account.
      if (isBlock) {
         sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), SqlEscaper.quoteSql(account));
      } else {
         sql = String.format(ConfigStrings.getString(""), ConfigStrings.getString(""), SqlEscaper.quoteSql(account));
      }

      getDatabase().execSql(sql);
   }
}
