/*
 * An immutable holder of three values, set once in the constructor. DeviceInfo.getDeviceIds builds
 * it from the Android ID.
 */
package com.braleno.sdk.models;

/**
 * The device's identifier sent with requests, its kind and the limit-ad-tracking choice.
 */
public class DeviceIds {
    public final String idType;
    public final String deviceId;
    public final boolean limitAdTracking;

    public DeviceIds(String idType, String deviceId, boolean limitAdTracking) {
        this.idType = idType;
        this.deviceId = deviceId;
        this.limitAdTracking = limitAdTracking;
    }
}
