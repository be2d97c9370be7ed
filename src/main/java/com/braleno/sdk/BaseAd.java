/*
 * Handles the server half of loading for one ad type. requestFromServer resets the state and sends
 * the ad request; when the answer arrives it calls the subclass's startRequest, which walks the
 * networks one by one with hasNextNetwork and nextNetwork. A failure or a cancel clears the
 * pending flag and reaches onLoadFailed as an SdkException. toAMError turns such exceptions into
 * AMError codes.
 */
package com.braleno.sdk;

import android.content.Context;

import com.braleno.sdk.error.DisplayError;
import com.braleno.sdk.error.MissingContextException;
import com.braleno.sdk.error.NoFillError;
import com.braleno.sdk.error.SdkException;
import com.braleno.sdk.loader.ApiRequestTask;
import com.braleno.sdk.loader.RequestBuilder;
import com.braleno.sdk.loader.ResultCallback;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;

import java.io.IOException;

/**
 * Asks the server for the networks of one ad type and hands them, in the answer's order, to the
 * subclass that loads from them.
 */
public abstract class BaseAd {
    private final AdType adType;
    private AdResponse response;
    /**
     * Index of the next untried network. With two networks it goes 0, 1, 2, and at 2
     * hasNextNetwork returns false.
     */
    private int nextIndex;
    private boolean requested;
    private long requestTime;

    protected BaseAd(AdType adType) {
        this.adType = adType;
    }

    /**
     * Called on the main thread with the server's answer; walk it with hasNextNetwork/nextNetwork.
     */
    protected abstract void startRequest();

    protected abstract void onLoadFailed(SdkException e);

    protected void requestFromServer(Context context) {
        // The state is reset before sending, so an earlier answer cannot be walked while this
        // request is pending.
        requested = true;
        requestTime = System.currentTimeMillis();
        response = null;
        nextIndex = 0;
        new ApiRequestTask<>(AdResponse.class, RequestBuilder.buildInitMessage(context, adType),
                new ResultCallback<AdResponse>() {
                    @Override
                    public void onSuccess(AdResponse result) {
                        requested = false;
                        response = result;
                        startRequest();
                    }

                    @Override
                    public void onError(Throwable error) {
                        requested = false;
                        // Any failure that is not an SdkException is wrapped in one, so
                        // onLoadFailed always receives a single type.
                        onLoadFailed(error instanceof SdkException ? (SdkException) error : new SdkException(error));
                    }

                    @Override
                    public void onCancelled(boolean networkError) {
                        requested = false;
                        // A cancel also becomes a load failure, with an IOException inside, so it
                        // is never dropped silently.
                        onLoadFailed(new SdkException(new IOException("Ad request cancelled")));
                    }
                }).execute(AMSDK.getServerUrl() + "ad");
    }

    /**
     * True while a server request waits for its answer.
     */
    public boolean isRequested() {
        return requested;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * True when the server's answer holds at least one network.
     */
    public boolean canLoad() {
        return response != null && response.networks.length > 0;
    }

    public boolean hasNextNetwork() {
        return response != null && nextIndex < response.networks.length;
    }

    public AdResponse.MediationNetwork nextNetwork() {
        // Precondition: hasNextNetwork is true. Otherwise response is null or the index runs past
        // the array, and this throws.
        return response.networks[nextIndex++];
    }

    public static AMError toAMError(Exception e) {
        // Checks run from the most specific error to the least. An IOException matches only on the
        // exception itself or its direct cause, one level deep, and anything else becomes
        // INTERNAL_ERROR.
        if (e instanceof NoFillError) return AMError.NO_FILL;
        if (e instanceof MissingContextException) return AMError.MISSING_CONTEXT;
        if (e instanceof DisplayError) return AMError.DISPLAY_ERROR;
        if (e instanceof IOException || e.getCause() instanceof IOException) return AMError.NETWORK_ERROR;
        return AMError.INTERNAL_ERROR;
    }
}
