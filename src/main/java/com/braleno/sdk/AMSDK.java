/*
 * Holds the SDK's process-wide state in static fields and routes the app's calls. init sends
 * RequestBuilder.buildConsentMessage to serverUrl + "init"; on success it records the network
 * names and starts each partner SDK. Full-screen calls go to one AdController per ad type, created
 * on first use, while banner events go through AMBanner. Listeners live in a per-type map, and
 * setting one also delivers any outcome held back for it. Consent is stored in shared preferences,
 * read at init and pushed to the partners whenever the dialog is answered.
 */
package com.braleno.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.braleno.sdk.adapter.AdFactory;
import com.braleno.sdk.ads.AdController;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.loader.ApiRequestTask;
import com.braleno.sdk.loader.RequestBuilder;
import com.braleno.sdk.loader.ResultCallback;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.util.Logger;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's entry point for the app: start, settings, listeners, full-screen ads and the consent
 * dialog.
 */
public class AMSDK {
    private static final String PREFS = "braleno_sdk";
    private static final String KEY_CONSENT = "gdpr_consent";

    private static String serverUrl;
    /**
     * Holds the application context rather than the activity, so this static field never keeps an
     * activity alive after it is gone.
     */
    private static Context context;
    private static String userIdentifier;
    private static boolean testMode = false;
    private static boolean autoLoad = false;
    /**
     * The last successful init answer. While it is null, the consent dialog only stores the choice
     * and updates no partner.
     */
    private static InitResponse initResponse;
    /**
     * Names are added on each successful init and never removed, so a second init adds to the
     * first; duplicate names collapse in the set.
     */
    private static final Set<String> networkNames = new HashSet<>();
    private static final Map<AdType, AdListener> listeners = new EnumMap<>(AdType.class);
    /**
     * One controller per full-screen type, created lazily by controller() and kept for the rest of
     * the process.
     */
    private static final Map<AdType, AdController> controllers = new EnumMap<>(AdType.class);

    /**
     * Base address of the ad server, e.g. "http://host:port/"; requests fail while it is unset.
     */
    public static void setServerUrl(String baseUrl) {
        serverUrl = baseUrl;
    }

    static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Asks the server for the app's networks and sets up the partner SDKs it names.
     */
    public static void init(final Activity activity, String appKey) {
        RequestBuilder.setAppKey(appKey);
        context = activity.getApplicationContext();
        // The request runs asynchronously. Until onSuccess runs, hasNetworkName is false for every
        // name and consent changes reach no partner.
        new ApiRequestTask<>(InitResponse.class, RequestBuilder.buildConsentMessage(context),
                new ResultCallback<InitResponse>() {
                    @Override
                    public void onSuccess(InitResponse result) {
                        for (InitResponse.NetworkInfo network : result.networks) {
                            networkNames.add(network.name);
                        }
                        initResponse = result;
                        // Partners start with the consent already stored, so a choice made in the
                        // dialog before init answered still applies.
                        AdFactory.initPartners(activity, result.networks, getGdprConsent(context));
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failure or a cancel is only logged. Nothing retries here, and
                        // initResponse and networkNames stay as they were.
                        Logger.error("AMSDK", "Init request failed", error);
                    }

                    @Override
                    public void onCancelled(boolean networkError) {
                        Logger.error("Init request cancelled");
                    }
                }).execute(serverUrl + "init");
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return RequestBuilder.getAppKey();
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }

    public static void setUserIdentifier(String userIdentifier) {
        AMSDK.userIdentifier = userIdentifier;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        AMSDK.testMode = testMode;
    }

    public static boolean isAutoLoad() {
        return autoLoad;
    }

    public static void setAutoLoad(boolean autoLoad) {
        AMSDK.autoLoad = autoLoad;
    }

    /**
     * True for the networks that the init answer of this run named.
     */
    public static boolean hasNetworkName(String name) {
        return networkNames.contains(name);
    }

    public static AdListener getListener(AdType type) {
        return listeners.get(type);
    }

    /**
     * Also hands the new listener an outcome that was parked for want of one.
     */
    public static void setListener(AdType type, AdListener listener) {
        listeners.put(type, listener);
        // A banner listener gets its parked outcome through AMBanner.resume. A full-screen type
        // gets one only if its controller already exists, since without a controller nothing can
        // have been parked.
        if (type == AdType.BANNER) {
            AMBanner.resume();
        } else if (controllers.containsKey(type)) {
            controllers.get(type).flushPendingCallback();
        }
    }

    public static void loadAd(AdType type, Activity activity) {
        controller(type).loadAd(activity);
    }

    public static void showAd(AdType type, Activity activity) {
        controller(type).showAd(activity);
    }

    public static boolean isReady(AdType type) {
        return controller(type).isReady();
    }

    private static AdController controller(AdType type) {
        // Only full-screen types have a controller. Any other type throws IllegalArgumentException
        // here, so loadAd, showAd and isReady never proceed for it.
        if (type.category != AdType.AdCategory.FULLSCREEN_AD) {
            throw new IllegalArgumentException(type + " is not a full-screen ad type");
        }
        if (!controllers.containsKey(type)) controllers.put(type, new AdController(type));
        return controllers.get(type);
    }

    /**
     * The user's stored consent choice; false until the user accepts in the consent dialog.
     */
    public static boolean getGdprConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CONSENT, false);
    }

    /**
     * Asks the user for consent; the choice is stored, handed to every partner of the init answer
     * and sent with later requests.
     */
    public static void showGdprDialog(final Activity activity, final GdprDialogListener listener) {
        DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this handler. Only the positive button counts as acceptance,
                // so the decline button stores false.
                boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
                activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean(KEY_CONSENT, accepted).apply();
                if (initResponse != null) {
                    for (InitResponse.NetworkInfo network : initResponse.networks) {
                        // Each network is updated separately, so if one partner throws, the error
                        // is logged and the remaining partners still receive the choice.
                        try {
                            AdFactory.updatePartnerConsent(activity, network, accepted);
                        } catch (Throwable t) {
                            Logger.error("AMSDK", "Consent update failed for " + network.name, t);
                        }
                    }
                }
                listener.onOptionSelected(accepted);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(R.string.gdpr_dialog_message)
                .setPositiveButton(R.string.gdpr_dialog_accept, onChoice)
                .setNegativeButton(R.string.gdpr_dialog_decline, onChoice)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without pressing a button stores nothing and
                        // updates no partner, so the previous choice stays in force.
                        listener.onCancelled();
                    }
                })
                .show();
    }
}
