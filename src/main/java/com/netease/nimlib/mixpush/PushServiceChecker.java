/*
 * Checks through the PackageManager that the app's manifest declares the services and receivers a
 * push vendor needs. A failed check throws PushManifestException naming the component that was not
 * found. The methods are independent: one reads the package's own service list, and the other two
 * resolve an Intent and look for an exact class name among the matches.
 */
package com.netease.nimlib.mixpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.util.ArrayList;
import java.util.Iterator;

public class PushServiceChecker {
    /**
     * Removes each listed name found among the package's services, so the caller's list is
     * changed, and stops as soon as the list is empty. Any name left over was not declared, and
     * the first one left is reported. A missing package is wrapped in the same exception type.
     */
    public static void checkServicesRegistered(Context context, ArrayList<String> arrayList)
            throws PushManifestException {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 4);
        } catch (PackageManager.NameNotFoundException e) {
            throw new PushManifestException(ConfigStrings.getString(""), e);
        }
        // A null package info or a null services array skips the scan, so every requested name
        // stays and the first one is reported.
        if (packageInfo != null) {
            ServiceInfo[] serviceInfoArr = packageInfo.services;
            if (serviceInfoArr != null) {
                int length = serviceInfoArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    ServiceInfo serviceInfo = serviceInfoArr[i];
                    if (!TextUtils.isEmpty(serviceInfo.name) && arrayList.contains(
                            serviceInfo.name)) {
                        arrayList.remove(serviceInfo.name);
                        if (arrayList.isEmpty()) {
                            break;
                        }
                    }
                    i++;
                }
            }
        }
        // isEmpty() ^ true is the same as !isEmpty(), so this throws whenever any requested
        // service was not found.
        if ((arrayList.isEmpty() ^ true)) {
            throw new PushManifestException(String.format(ConfigStrings.getString(""),
                    arrayList.iterator().next()));
        }
    }

    /**
     * Succeeds only when some service that resolves the intent has exactly className as its name.
     * No match, including an empty result, throws.
     */
    public static void checkServiceDeclared(PackageManager packageManager, Intent intent, String className)
            throws PushManifestException {
        Iterator<ResolveInfo> it = packageManager.queryIntentServices(intent,
                64).iterator();
        boolean found = false;
        while (true) {
            if (it.hasNext()) {
                ServiceInfo serviceInfo = it.next().serviceInfo;
                if (serviceInfo != null && className.equals(serviceInfo.name)) {
                    found = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (!found) {
            throw new PushManifestException(String.format(ConfigStrings.getString(""), className));
        }
    }

    /**
     * The same search over broadcast receivers, whose class name is held in activityInfo rather
     * than serviceInfo.
     */
    public static void checkReceiverDeclared(PackageManager packageManager, Intent intent, String className)
            throws PushManifestException {
        Iterator<ResolveInfo> it = packageManager.queryBroadcastReceivers(intent, 0).iterator();
        boolean found = false;
        while (true) {
            if (it.hasNext()) {
                ActivityInfo activityInfo = it.next().activityInfo;
                if (activityInfo != null && className.equals(activityInfo.name)) {
                    found = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (!found) {
            throw new PushManifestException(String.format(ConfigStrings.getString(""), className));
        }
    }
}
