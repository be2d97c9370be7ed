package com.braleno.sdk.fragment;

import android.app.Fragment;

/**
 * Base of the SDK's full-screen ad fragments; the host activity passes back presses to it.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Returns true when the fragment has handled the back press.
     */
    public abstract boolean onBackPressed();
}
