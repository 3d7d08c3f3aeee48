// Stand-in for the NIM IM SDK's com.netease.nimlib.push.packet.pack.Packer (missing from the checkout): the body of a
// request, its values in the order they were put.
package com.netease.nimlib.push.packet.pack;

import java.util.ArrayList;
import java.util.List;

public class Packer {
    private final List<Object> values = new ArrayList<>();

    public void put(String value) {
        values.add(value);
    }

    public void put(boolean value) {
        values.add(value);
    }

    public List<Object> values() {
        return values;
    }
}
