// Stand-in for the NIM SDK's com.netease.nimlib.push.protocol.response.AckResponse (missing from the checkout): the
// answer to a login: its code, the vendor-push info, the account's settings (Payload) and its logged-in clients.
package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.push.MixPushInfo;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.session.SessionEntry;
import com.netease.nimlib.session.SettingsEntry;
import com.netease.nimlib.session.response.Response;

import org.json.JSONObject;

import java.util.ArrayList;

public class AckResponse extends Response {
    private final MixPushInfo pushInfo;
    private final Payload payload;
    private final ArrayList<SessionEntry> entries;

    public AckResponse(a_2 header, MixPushInfo pushInfo, Payload payload, ArrayList<SessionEntry> entries) {
        super(header);
        this.pushInfo = pushInfo;
        this.payload = payload;
        this.entries = entries;
    }

    public MixPushInfo getPushInfo() {
        return pushInfo;
    }

    public Payload getPayload() {
        return payload;
    }

    public ArrayList<SessionEntry> getEntries() {
        return entries;
    }

    /** The account's settings by field; a quiet-time field holds {"open":true,"start":"HH:mm","stop":"HH:mm"}. */
    public static class Payload extends PacketField {
        public SettingsEntry getConfig(int key) {
            SettingsEntry entry = new SettingsEntry();
            String value = getString(key);
            if (value == null) {
                return entry;
            }
            try {
                JSONObject obj = new JSONObject(value);
                entry.setOpen(obj.optBoolean("open"));
                entry.setStartTime(obj.optString("start"));
                entry.setStopTime(obj.optString("stop"));
            } catch (Exception e) {
                entry.setOpen(false);
            }
            return entry;
        }
    }
}
