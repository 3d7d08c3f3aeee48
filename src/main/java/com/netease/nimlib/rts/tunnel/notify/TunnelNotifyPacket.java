/*
 * Decodes a server notification about a tunnel session into fields read through getters, and turns
 * its attached property map into an RTSNotifyOption. unpack must read every field in exact wire
 * order, since each read advances the shared Unpack cursor. tunnels and tunnelTypes are filled in
 * parallel, one entry per tunnel. After a failed response nothing is read and the getters return
 * null or zero.
 */
package com.netease.nimlib.rts.tunnel.notify;

import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.push.packet.marshal.StringLongMap;
import com.netease.nimlib.push.packet.pack.PackHelper;
import com.netease.nimlib.push.packet.marshal.Unpack;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.response.ResponseId;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sid and cid pair identifies which incoming response this class decodes.
 */
@ResponseId(sid = 11, cid = "3")
public class TunnelNotifyPacket extends Response {
    private long sessionId;
    private String sourceAccid;
    private List<TunnelInfo> tunnels;
    private Map<String, Long> extras;
    private String payload;
    private boolean muted;
    private long startTime;
    private long duration;
    private Property notifyAttach;
    private List<RTSTunnelType> tunnelTypes;

    @Override
    public Unpack unpack(Unpack unpack) throws Exception {
        // With nothing read, notifyAttach stays null and buildNotifyOption returns only defaults.
        if (!isSuccess()) return null;
        sessionId = unpack.getLong();
        sourceAccid = unpack.getString();
        startTime = unpack.getLong();
        // A count of zero or less leaves both lists empty rather than null.
        int size = unpack.getInt();
        tunnels = new ArrayList<>();
        tunnelTypes = new ArrayList<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Property attach = PackHelper.unpackProperty(unpack);
                TunnelInfo tunnelInfo = new TunnelInfo(attach);
                tunnels.add(tunnelInfo);
                // tunnelTypes.get(i) always comes from tunnels.get(i).
                tunnelTypes.add(tunnelInfo.getTunnelType());
            }
        }
        StringLongMap extensions = new StringLongMap();
        unpack.unmarshal(extensions);
        extras = extensions.map;
        muted = unpack.getBoolean();
        // this string field is read but not kept
        unpack.getString();
        duration = unpack.getLong();
        payload = unpack.getString();
        // After a successful unpack this is non-null even when the attached map is empty.
        notifyAttach = new Property();
        unpack.unmarshal(notifyAttach);
        Log.i(ConfigStrings.getString(""), ConfigStrings.getString("") + isMuted());
        // Returns null; the decoded values are read through the getters.
        return null;
    }

    public List<RTSTunnelType> getTunnelTypes() {
        return tunnelTypes;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<TunnelInfo> getTunnels() {
        return tunnels;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isMuted() {
        return muted;
    }

    public Map<String, Long> getExtras() {
        return extras;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Keys 1 to 3 hold numeric strings where only "1" means true, so "0" or "2" gives false; keys
     * 4 to 7 are copied as strings.
     */
    public RTSNotifyOption buildNotifyOption() {
        RTSNotifyOption notifyOption = new RTSNotifyOption();
        try {
            if (notifyAttach != null) {
                // A value that fails Integer.parseInt stops the keys after it, read in the order
                // 1, 2, 3, 5, 4, 6, 7; a bad key 2 keeps key 1 applied but leaves keys 3 to 7
                // unset.
                if (notifyAttach.has(1)) {
                    notifyOption.apnsInuse = Integer.parseInt(notifyAttach.getString(1)) == 1;
                }
                if (notifyAttach.has(2)) {
                    notifyOption.apnsBadge = Integer.parseInt(notifyAttach.getString(2)) == 1;
                }
                if (notifyAttach.has(3)) {
                    notifyOption.apnsWithPrefix = Integer.parseInt(notifyAttach.getString(3)) == 1;
                }
                if (notifyAttach.has(5)) {
                    notifyOption.extendMessage = notifyAttach.getString(5);
                }

                if (notifyAttach.has(4)) {
                    notifyOption.apnsContent = notifyAttach.getString(4);
                }

                if (notifyAttach.has(6)) {
                    notifyOption.apnsPayload = notifyAttach.getString(6);
                }

                if (notifyAttach.has(7)) {
                    notifyOption.apnsSound = notifyAttach.getString(7);
                }
            }
        } catch (Exception e) {
            // malformed values leave the defaults
        }
        return notifyOption;
    }

    public String getSourceAccid() {
        return sourceAccid;
    }
}
