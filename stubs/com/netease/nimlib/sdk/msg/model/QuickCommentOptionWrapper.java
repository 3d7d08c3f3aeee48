// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.QuickCommentOptionWrapper (not served with this API):
// the quick comments of one message: its key, the comments, whether they changed since the last query, and their
// time. In a packet record: the key (keys 1-6), changed (7: "1"), time (8), the comments as a JSON array (9).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.push.packet.property.PacketField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class QuickCommentOptionWrapper {
    private final MessageKey key;
    private final ArrayList<QuickCommentOption> quickCommentList;
    private final boolean modify;
    private final long time;

    public QuickCommentOptionWrapper(MessageKey key, ArrayList<QuickCommentOption> quickCommentList, boolean modify,
                                     long time) {
        this.key = key;
        this.quickCommentList = quickCommentList;
        this.modify = modify;
        this.time = time;
    }

    public static QuickCommentOptionWrapper fromProperty(PacketField field) {
        ArrayList<QuickCommentOption> comments = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(field.getString(9) == null ? "[]" : field.getString(9));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                comments.add(new QuickCommentOption(item.optString("from", null), item.optLong("replyType"),
                        item.optLong("time"), item.optString("ext", null)));
            }
        } catch (JSONException e) {
            comments.clear();
        }
        return new QuickCommentOptionWrapper(MessageKey.fromField(field), comments, field.getInteger(7) == 1,
                field.getLongValue(8));
    }

    public MessageKey getKey() {
        return key;
    }

    public ArrayList<QuickCommentOption> getQuickCommentList() {
        return quickCommentList;
    }

    public boolean isModify() {
        return modify;
    }

    public long getTime() {
        return time;
    }
}
