// Stand-in for the NIM IM SDK's com.netease.nimlib.util.PermissionUtils (missing from the checkout).
package com.netease.nimlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
