// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.property.PacketField (missing from the checkout): one
// record of numbered fields inside a response packet.
package com.netease.nimlib.push.packet.property;

import com.netease.nimlib.push.packet.marshal.Property;

public class PacketField extends Property {
    /** The value of a key, as a number (0 when absent). */
    @Override
    public int getInt(int key) {
        return getInteger(key);
    }

    /** The value of a key, as a long number (0 when absent or not a number). */
    public long getLongValue(int key) {
        try {
            String value = getString(key);
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
