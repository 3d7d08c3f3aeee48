// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.MessageKeyCodec (missing from the checkout): a message
// key as the JSON text the store keeps.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.model.MessageKey;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageKeyCodec {
    public static String encode(MessageKey key) {
        JSONObject json = new JSONObject();
        try {
            json.put("sessionType", key.getSessionType() == null ? -1 : key.getSessionType().getValue());
            json.put("from", key.getFromAccount());
            json.put("to", key.getToAccount());
            json.put("time", key.getTime());
            json.put("serverId", key.getServerId());
            json.put("uuid", key.getUuid());
        } catch (JSONException e) {
            // plain keys
        }
        return json.toString();
    }
}
