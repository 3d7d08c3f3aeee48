// Stand-in for the NetEase NOS upload SDK's entry (com.netease.yunxin.nos.sdk.NosFacade): holds the component.
package com.netease.yunxin.nos.sdk;

public class NosFacade {
    private static volatile NosComponent component;

    public static void init(NosComponent nosComponent) {
        component = nosComponent;
    }

    public static NosComponent getNosComponent() {
        return component;
    }
}
