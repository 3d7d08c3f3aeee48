/*
 * Reads the host app's display label and package name from the PackageManager and never returns
 * null: each lookup catches and prints any exception, then falls back to a string from
 * ConfigStrings.
 */
package com.netease.nrtc.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cymenia.ConfigStrings;

/**
 * 用来获取一些app的基本信息
 */
public class AppInfo {

    /**
     * First tries the label resource of the app's PackageInfo. If that throws or gives null, it
     * asks PackageManager.getApplicationLabel, and only if both fail does it return the fallback
     * string.
     */
    public static String getAppLabel(Context context){
        String appLabel = null;
        PackageManager pm = context.getPackageManager();
        try{
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if(packageInfo!=null){
                appLabel = context.getResources().getString(packageInfo.applicationInfo.labelRes);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(appLabel == null){
            try{

                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                // A label that is not a String throws ClassCastException here, which is caught and
                // leads to the fallback.
                appLabel = (String) pm.getApplicationLabel(ai);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

       return appLabel==null?ConfigStrings.getString(""):appLabel;
    }

    /**
     * Reads packageName from the PackageInfo of the context's own package, and returns the
     * fallback string instead of null on failure.
     */
    public static String getPackageName(Context context){
        String name = null;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(packageInfo!=null){
                name = packageInfo.packageName;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return name==null?ConfigStrings.getString(""):name;
    }
}
