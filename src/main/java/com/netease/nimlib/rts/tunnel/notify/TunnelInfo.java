/*
 * Holds one tunnel description decoded from a tagged Property: account id, tunnel type, two
 * address lists and an extra string. Each address string is split on a configured separator into a
 * list. A null Property leaves every field at its default, so the getters return null.
 */
package com.netease.nimlib.rts.tunnel.notify;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.rts.protocol.packet.tag.tunnel.TunnelTag;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TunnelInfo implements Serializable {
    private long uid;
    private RTSTunnelType tunnelType;
    private List<String> backupAddrs;
    private List<String> secondaryAddrs;
    private String extraInfo;

    public TunnelInfo(Property data) {
        if (data == null) return;
        uid = data.getLong(TunnelTag.UID.getTag());
        // The integer is narrowed to a byte, so only its low 8 bits reach typeOfValue.
        tunnelType = RTSTunnelType.typeOfValue((byte) data.getInteger(TunnelTag.TUNNEL_TYPE.getTag()));
        String addrs = data.getString(TunnelTag.BACKUP_ADDRS.getTag());
        // A missing tag leaves backupAddrs null rather than empty, and callers must allow for
        // that.
        if (addrs != null) {
            // String.split treats the separator as a regular expression and drops trailing empty
            // entries.
            String[] addrArray = addrs.split(ConfigStrings.getString(""));
            if (addrArray.length > 0) {
                backupAddrs = new ArrayList<>();
                Collections.addAll(backupAddrs, addrArray);
            }
        }

        String secondary = data.getString(TunnelTag.SECONDARY_ADDRS.getTag());
        if (secondary != null) {
            String[] addrArray = secondary.split(ConfigStrings.getString(""));
            if (addrArray.length > 0) {
                secondaryAddrs = new ArrayList<>();
                Collections.addAll(secondaryAddrs, addrArray);
            }
        }

        extraInfo = data.getString(TunnelTag.EXTRA_INFO.getTag());
    }

    public RTSTunnelType getTunnelType() {
        return tunnelType;
    }

    public List<String> getBackupAddrs() {
        return backupAddrs;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public List<String> getSecondaryAddrs() {
        return secondaryAddrs;
    }
}
