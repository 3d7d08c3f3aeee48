// Stand-in for the NetEase NOS upload SDK's entry (com.netease.yunxin.nos.sdk.NosFacade): holds the component.
package com.netease.yunxin.nos.sdk;

public class NosFacade {
    private static volatile NosComponent component;

    public static void init(NosComponent nosComponent) {
        component = nosComponent;
    }

    // The download address of an uploaded object, under the component's upload link.
    public static String buildFormatUrl(String objectKey) {
        String base = component == null ? "" : component.getUploadDefaultLink();
        return base + "/" + objectKey;
    }

    public static NosComponent getNosComponent() {
        return component;
    }
}
