// Stand-in for the NIM IM SDK's com.netease.nimlib.export.MessageSerializer (missing from the checkout): one message
// of the export as a line of JSON (null when it can't be written).
package com.netease.nimlib.export;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSerializer {

    public static String serialize(IMMessage msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", msg.getUuid());
            json.put("session", msg.getSessionId());
            json.put("sessionType", msg.getSessionType().getValue());
            json.put("from", msg.getFromAccount());
            json.put("type", msg.getMsgType().getValue());
            json.put("direct", msg.getDirect().getValue());
            json.put("time", msg.getTime());
            json.put("content", msg.getContent());
            json.put("attach", msg.getAttachStr());
            return json.toString();
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
