// Stand-in for the NIM UIKit's com.netease.nim.uikit.support.permission.BaseMPermission (the served UIKit
// 3.2.0 lacks what the code calls). Only the member the app uses: which of the given runtime permissions
// are not granted.
package com.netease.nim.uikit.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class BaseMPermission {

    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
