// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.util.NIMUtil: the helpers the SDK code calls.
package com.netease.nimlib.sdk.util;

import java.util.Collection;

public class NIMUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
