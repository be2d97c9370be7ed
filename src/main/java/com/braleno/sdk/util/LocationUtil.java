/*
 * Checks the location permission, then asks the system LocationManager for the last known fix of
 * each enabled provider and keeps the newest one.
 */
package com.braleno.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, when the app may read it.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /**
     * The newest last known location of the enabled providers, or null without a location
     * permission or a fix.
     */
    @SuppressWarnings("MissingPermission")
    public static Location getLastLocation(Context context) {
        // Either permission is enough; null comes back here only when both fine and coarse are
        // denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location last = null;
        // getProviders(true) lists only enabled providers, so a switched-off provider is never
        // read.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime: a gps fix at 1000 loses to a network fix at
            // 2000, and on a tie the first provider listed stays because the comparison is strict.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }
}
