/*
 * Applies friend events to the local store through FriendDao and then announces each change with
 * ObserverNotifier.notifyFriendChanged. Additions and field updates pass the saved FriendInfo as
 * the first argument of FriendChangedNotify; deletions and block changes pass only the account as
 * the second. Each handler writes before it notifies, so observers reading back through FriendDao
 * see the new state. The two JSON helpers convert between extension maps and JSON strings and
 * return null for empty input or a failure.
 */
package com.netease.nimlib.friend;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.log.writer.base.LogWriter;
import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.util.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FriendSync {
   public static void onFriendAdded(String account) {
      FriendInfo friend = FriendDao.getFriend(account);
      if (friend == null) {
         // An unknown account gets a new FriendInfo built from it; a known one keeps its other
         // stored fields and has only relationship and valid flag set to 1.
         friend = FriendInfo.fromAccount(account);
      } else {
         friend.setRelationship(1);
         friend.setValidFlag(1);
      }

      FriendDao.save(friend);
      ObserverNotifier.notifyFriendChanged(new FriendChangedNotify(friend, null));
   }

   public static void onFriendDeleted(String account) {
      FriendDao.deleteFriend(account);
      // Only the account is passed, since the row no longer exists.
      ObserverNotifier.notifyFriendChanged(new FriendChangedNotify(null, account));
   }

   public static void onUnblocked(String account) {
      onBlockChanged(account, false);
   }

   public static Map<String, Object> parseJsonToMap(String json) {
      if (TextUtils.isEmpty(json)) {
         return null;
      } else {
         try {
            JSONObject jsonObject = JsonUtils.parse(json);
            Iterator jsonIter = jsonObject.keys();
            Map<String, Object> map = new HashMap();

            while(jsonIter.hasNext()) {
               String key = (String)jsonIter.next();
               // Values come from JSONObject.get, so nested objects and arrays stay JSONObject and
               // JSONArray instead of becoming maps and lists.
               map.put(key, jsonObject.get(key));
            }

            return map;
         } catch (Exception e) {
            LogWriter.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
            return null;
         }
      }
   }

   public static void onBlockChanged(String account, boolean isBlocked) {
      FriendDao.setBlocked(account, isBlocked);
      // No FriendInfo is sent; observers get only the account and must read the row again to see
      // the block state.
      ObserverNotifier.notifyFriendChanged(new FriendChangedNotify(null, account));
   }

   public static void onFriendUpdatePacket(Property packet) {
      // A null or empty packet is ignored without a lookup or notification.
      if (packet != null && packet.count() != 0) {
         // Key 4 carries the account of the friend being updated
         FriendInfo friend = FriendDao.getFriend(packet.getString(4));
         if (friend == null) {
            // An update for an account with no stored row is dropped; nothing is created.
            return;
         }

         // Only keys present in the packet are applied; keys outside 4 to 13 fall through the
         // switch without effect.
         for(int i = 0; i < packet.count(); ++i) {
            int key = packet.keyAt(i);
            switch(key) {
            case 4:
               friend.setAccount(packet.getString(key));
               break;
            case 5:
               friend.setRelationship(packet.getInt(key));
               break;
            case 6:
               friend.setValidFlag(packet.getInt(key));
               break;
            case 7:
               friend.setSource((byte)packet.getInt(key));
               break;
            case 8:
               friend.setAlias(packet.getString(key));
               break;
            case 9:
               friend.setBits(packet.getLong(key));
               break;
            case 10:
               friend.setExtensionJson(packet.getString(key));
               break;
            case 11:
               friend.setCreateTime(packet.getLong(key));
               break;
            case 12:
               friend.setUpdateTime(packet.getLong(key));
               break;
            case 13:
               friend.setServerExtension(packet.getString(key));
            }
         }

         // The whole row, changed and unchanged fields alike, is written back through the insert
         // path.
         FriendDao.save(friend);
         ObserverNotifier.notifyFriendChanged(new FriendChangedNotify(friend, null));
      }
   }

   public static String mapToJson(Map<String, Object> extension) {
      if (extension != null && !extension.isEmpty()) {
         try {
            // An empty or null map returns null instead of an empty JSON object; conversion errors
            // are logged and also give null.
            JSONObject jsonObject = new JSONObject(extension);
            return jsonObject.toString();
         } catch (Exception e) {
            LogWriter.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
         }
      }

      return null;
   }
}
