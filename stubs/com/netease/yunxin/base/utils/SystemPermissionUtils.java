// Stand-in for the NetEase base SDK's permission check (com.netease.yunxin.base.utils.SystemPermissionUtils).
package com.netease.yunxin.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemPermissionUtils {
    public static boolean checkAudioPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
