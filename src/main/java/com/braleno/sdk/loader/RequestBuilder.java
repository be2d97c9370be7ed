package com.braleno.sdk.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.DeviceIds;
import com.braleno.sdk.util.DeviceInfo;
import com.braleno.sdk.util.LocationUtil;
import com.braleno.sdk.util.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** Utility class for generating server message in JSON format. */
public class RequestBuilder {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final String TAG = RequestBuilder.class.getSimpleName();

    // ===========================================================
    // Methods
    // ===========================================================

    private static String appKey;

    /**
     * Setter for app key.
     */
    public static void setAppKey(String appKey) {
        // The first non-empty key wins. Setting the same key again is accepted; a different key is
        // logged and ignored. A null or empty key leaves the current one unchanged.
        if (TextUtils.isEmpty(appKey)) {
            Logger.log("App ID can't be empty");
        } else if (RequestBuilder.appKey == null || RequestBuilder.appKey.equals(appKey)) {
            RequestBuilder.appKey = appKey;
        } else {
            Logger.log("App ID can't be set up more then once");
        }
    }

    /**
     * Getter
     */
    public static String getAppKey() {
        return appKey;
    }


    /**
     * Factory method for creating JSON formatted string with the app key and GDPR consent.
     *
     * @param context to get data required by JSON message.
     * @return JSON formatted string.
     */
    public static final String buildConsentMessage(Context context) {
        // Returns null without a key, unlike buildInitMessage, which throws.
        if (appKey == null) {
            Logger.log("App ID hasn't been setup yet");
            return null;
        }

        try {
            JSONObject obj = new JSONObject();
            // App key
            obj.put("app_key", appKey);
            // GDPR consent
            obj.put("gdpr_consent", AMSDK.getGdprConsent(context));

            return obj.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating init request JSON message", e);
        }
        return null;
    }



    /**
     * Factory method for creating JSON formatted init request with app and device info.
     *
     * @param context to get data required by JSON message.
     * @return JSON formatted string.
     */
    public static String buildInitMessage(Context context, AdType adType) {
        if (appKey == null) {
            // Callers must call setAppKey with a non-empty key first.
            throw new IllegalStateException("App ID hasn't been setup yet");
        }
        try {
            JSONObject obj;

            // appInfo, netInfo and location may be null. org.json drops a key whose value is put
            // as null, so those fields are left out of the message rather than sent as null.
            PackageInfo appInfo = DeviceInfo.getPackageInfo(context);
            Point size = DeviceInfo.getScreenSize(context);
            NetworkInfo netInfo = DeviceInfo.getNetworkInfo(context);
            TelephonyManager telephonyManager = DeviceInfo.getTelephonyManager(context);
            Location location = LocationUtil.getLastLocation(context);
            DeviceIds deviceIds = DeviceInfo.getDeviceIds(context);


            // The "app", "device" and "sdk" objects are nested inside the top-level message;
            // "user" is always sent empty.
            obj = new JSONObject()
                    // App key
                    .put("app_key", appKey)
                    // Ad type
                    .put("at", adType.apiName)
                    // Test mode
                    .put("t_mode", AMSDK.isTestMode())
                    .put("ast", "-1")
                    .put("nsl", DeviceInfo.getAvailableNetworkNames())
                    // GDPR consent
                    .put("gdpr_consent", AMSDK.getGdprConsent(context))
                    // App Info
                    .put("app", new JSONObject()
                            // Package name
                            .put("appn", appInfo == null ? null : appInfo.packageName)
                            // App version code
                            .put("appvc", appInfo == null ? null : appInfo.versionCode)
                            // App version name
                            .put("appvn", appInfo == null ? null : appInfo.versionName)
                    )
                    // Device Info
                    .put("device", new JSONObject()
                            // Device ID type
                            .put("id_type", deviceIds.idType)
                            // Device's unique id.
                            .put("device_id", deviceIds.deviceId)
                            // Limit ad tracking
                            .put("lat", deviceIds.limitAdTracking)
                            // Android version
                            .put("os_version", Build.VERSION.RELEASE)
                            // Screen width
                            .put("sw", size.x)
                            // Screen height
                            .put("sh", size.y)
                            // Screen density
                            .put("sd", DeviceInfo.getScreenDensity(context))
                            // Network type
                            .put("nt", netInfo == null ? null : netInfo.getTypeName())
                            // Sub network type
                            .put("nst", netInfo == null ? null : netInfo.getSubtypeName())
                            // Network operator
                            .put("no", telephonyManager.getNetworkOperator())
                            // Network operator name
                            .put("non", telephonyManager.getNetworkOperatorName())
                            // Sim country code
                            .put("sc", telephonyManager.getSimCountryIso())
                            // Locale
                            .put("ll", Locale.getDefault().toString())
                            // Manufacturer
                            .put("ma", Build.MANUFACTURER)
                            // Model name
                            .put("mo", Build.MODEL)
                            // Product name
                            .put("p", Build.PRODUCT)
                            .put("ot", DeviceInfo.getOrientation(context))
                            // Device type
                            .put("dt", DeviceInfo.getDeviceType(context))
                            // Location latitude
                            .put("lt", location == null ? null : location.getLatitude())
                            // Location longitude
                            .put("lo", location == null ? null : location.getLongitude())
                    )
                    // SDK Info
                    .put("sdk", new JSONObject()
                            .put("v", "1.12.1")
                            .put("t", "sdk")
                    )
                    .put("user", new JSONObject());

            // On a JSONException the method logs it and returns null, so callers must handle null.
            return obj.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating init request JSON message", e);
        }
        return null;
    }

    /**
     * Construct message to track unique device's rewarded ads impression.
     *
     * @param context related Context
     * @param type    ad type
     * @return JSON formatted message
     */
    public static String buildRewardTrackingMessage(Context context, AdType type) {
        // Reads the key through AMSDK rather than this class and does not check that it was set. A
        // null key or user id is dropped from the message rather than sent as null. The device id
        // is sent under "idfa".
        try {
            DeviceIds ids = DeviceInfo.getDeviceIds(context);
            JSONObject obj = new JSONObject();
            obj.put("app_key", AMSDK.getAppKey());
            obj.put("user_id", AMSDK.getUserIdentifier());
            obj.put("idfa", ids.deviceId);
            return obj.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating reward tracking request JSON message", e);
        }
        return null;
    }
}
