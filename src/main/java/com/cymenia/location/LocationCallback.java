/*
 * Receives a location from LocationHelper, or null when none is available.
 */
package com.cymenia.location;

import android.location.Location;

public interface LocationCallback {
    void onLocationReceived(Location location);
}
