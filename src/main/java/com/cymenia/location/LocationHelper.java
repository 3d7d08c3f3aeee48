/*
 * Lazily created singleton that gets the device location from the platform LocationManager and
 * passes it to a weakly held LocationCallback. setCallback must be called before startLocation,
 * which reads the callback without a null check. startLocation either delivers the last known
 * location at once or registers the shared listener for updates, and stopLocation removes that
 * same listener. Updates reach the callback only through the listener, which drops them once the
 * callback has been collected.
 */
package com.cymenia.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.LogUtils;

import java.lang.ref.WeakReference;

public class LocationHelper {

    private static LocationHelper instance;
    /**
     * Held weakly so the static singleton does not keep the receiver alive; once the referent is
     * cleared, deliveries are silently skipped.
     */
    private WeakReference<LocationCallback> callback;

    private static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(ConfigStrings.getString(""));
    }


    public void stopLocation(Context context) {
        if (getLocationManager(context) == null) {
            return;
        }
        // Updates are removed only if at least one of the two location permissions is granted.
        if (ContextCompat.checkSelfPermission(context, ConfigStrings.getString(""))
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, ConfigStrings.getString(""))
                == PackageManager.PERMISSION_GRANTED) {

            getLocationManager(context).removeUpdates(listener);
        }
    }

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new LocationHelper();
        return instance;
    }

    /**
     * A single final listener, so removeUpdates in stopLocation matches the instance that
     * startLocation registered.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback == null) {
                return;
            }
            LocationCallback c = callback.get();
            if (c != null && location != null) {
                c.onLocationReceived(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.logInfo(ConfigStrings.getString(""));
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.logInfo(ConfigStrings.getString(""));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.logInfo(ConfigStrings.getString(""));
        }
    };

    public void setCallback(WeakReference<LocationCallback> callback) {
        this.callback = callback;
    }

    public void startLocation(Context context) {
        LocationManager lm = getLocationManager(context);
        // Failure path: no manager, first permission missing, or provider disabled; the caller is
        // first told there is no fix by receiving null.
        if (lm == null || ContextCompat.checkSelfPermission(context, ConfigStrings.getString(""))
                != PackageManager.PERMISSION_GRANTED
                || !lm.isProviderEnabled(ConfigStrings.getString(""))) {
            LocationCallback c = callback.get();
            if (c != null) {
                c.onLocationReceived(null);
            }
            if (lm == null || !lm.isProviderEnabled(ConfigStrings.getString(""))) {
                return;
            }
            // Updates are requested only when one of the two permissions is granted, so a missing
            // first permission with the second granted still reaches requestLocationUpdates.
            if (ContextCompat.checkSelfPermission(context, ConfigStrings.getString(""))
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, ConfigStrings.getString(""))
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Minimum interval 5000 ms and minimum distance 0 m, so updates are limited by time
            // alone.
            lm.requestLocationUpdates(ConfigStrings.getString(""), 5000, 0, listener);
        } else {
            Location location = lm.getLastKnownLocation(ConfigStrings.getString(""));
            LocationCallback c = callback.get();
            if (c != null && location != null) {
                c.onLocationReceived(location);
            } else if (location == null) {
                lm.requestLocationUpdates(ConfigStrings.getString(""), 5000, 0, listener);
            }
        }
    }
}
