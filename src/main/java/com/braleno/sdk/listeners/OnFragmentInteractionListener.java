package com.braleno.sdk.listeners;

import android.net.Uri;

/**
 * A listener to send options back to the activity where the fragment was created.
 */
public interface OnFragmentInteractionListener {
    /**
     * Called when the user interacts with the fragment
     *
     * @param uri the URI passed by the fragment
     */
    void onFragmentInteraction(Uri uri);

    /**
     * Called when an error occurs in the fragment
     *
     * @param e the error
     */
    void onError(Exception e);
}
