// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.pack.PackHelper (missing from the checkout): reads a
// property map from a packet's body.
package com.netease.nimlib.push.packet.pack;

import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.push.packet.marshal.Unpack;

public class PackHelper {
    public static Property unpackProperty(Unpack unpack) {
        Property property = new Property();
        unpack.unmarshal(property);
        return property;
    }
}
