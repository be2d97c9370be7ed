/*
 * A single callback that receives the public AMError kind of the failure.
 */
package com.braleno.sdk.listeners;

import com.braleno.sdk.models.AMError;

/**
 * An ad failed to load or show.
 */
public interface OnFailedToLoad extends AdListener {
    void onFailed(AMError error);
}
