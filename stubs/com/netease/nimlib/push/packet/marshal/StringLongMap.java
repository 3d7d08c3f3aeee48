// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.marshal.StringLongMap (missing from the checkout): a
// packet's text -> number map, filled by Unpack.unmarshal.
package com.netease.nimlib.push.packet.marshal;

import java.util.HashMap;
import java.util.Map;

public class StringLongMap {
    public Map<String, Long> map = new HashMap<>();
}
