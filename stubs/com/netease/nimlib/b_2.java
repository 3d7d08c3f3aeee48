// Stand-in for the NIM SDK's com.netease.nimlib.b (renamed b_2; missing from the checkout): d() the registry of the
// links' traffic; a(id) forgets a closed link.
package com.netease.nimlib;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 d() {
        return instance;
    }

    public void a(String id) {
        LinkRegistry.getInstance().unregister(id);
    }
}
