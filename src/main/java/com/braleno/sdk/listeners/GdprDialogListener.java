package com.braleno.sdk.listeners;

/**
 * Callback for receiving the user's consent choice from the GDPR dialog
 */
public interface GdprDialogListener {
    /**
     * Called when user chose an option
     *
     * @param accepted true if the user gave consent
     */
    void onOptionSelected(boolean accepted);

    /**
     * Called when user dismissed dialog without choosing an option
     */
    void onCancelled();
}
