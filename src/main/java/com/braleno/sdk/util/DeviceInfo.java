/*
 * Stateless static readers of app, screen, network and identity values. Each takes a context and
 * queries the platform anew on every call, and nothing is cached. Results come back as platform
 * objects, strings or a JSONArray.
 */
package com.braleno.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.braleno.sdk.R;
import com.braleno.sdk.adapter.AdFactory;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.DeviceIds;

import org.json.JSONArray;

/**
 * The app's and device's values that the SDK sends with its requests.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The app's package info, or null when the package manager does not know it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package info, without extras such as signatures or
            // permissions.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Screen width and height in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Read from the resources' display metrics; no window or display lookup is made.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the result is null, the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The Android ID; ad tracking is not limited through it.
     */
    public static DeviceIds getDeviceIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The limit flag is always false here and the id kind is always "android_id"; the id
        // string itself may be null if the platform has none.
        return new DeviceIds("android_id", androidId, false);
    }

    /**
     * "tablet" for large screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        // Decided by the isTablet boolean resource, not by measuring the screen here.
        return context.getResources().getBoolean(R.bool.isTablet) ? "tablet" : "phone";
    }

    /**
     * The screen orientation: "landscape" or "portrait".
     */
    public static String getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Any value other than landscape, including undefined, is reported as portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    /**
     * The names of the partner networks packaged with the app.
     */
    public static JSONArray getAvailableNetworkNames() {
        JSONArray names = new JSONArray();
        // Keeps the order that AdFactory gives; with no networks the array is empty.
        for (AdNetwork network : AdFactory.getAvailableNetworks()) {
            names.put(network.networkName);
        }
        return names;
    }
}
