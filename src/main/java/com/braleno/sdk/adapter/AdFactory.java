/*
 * Maps a server-described network to the code that serves it. The two factory methods turn an
 * AdResponse.MediationNetwork into a fullscreen or banner adapter. initPartner and initPartners
 * start partner SDKs from InitResponse.NetworkInfo, and updatePartnerConsent pushes a changed GDPR
 * flag to one partner. Each of these methods dispatches on AdNetwork.fromNetworkName of the
 * record's name, and a name with no matching case yields null, false or no action.
 * getAvailableNetworks reports which partner SDK classes can be loaded at run time, and the class
 * keeps no state between calls.
 */
package com.braleno.sdk.adapter;

import android.app.Activity;
import android.os.Build;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.braleno.sdk.AMBannerSize;
import com.braleno.sdk.adcolony.AdColonyAdapter;
import com.braleno.sdk.admob.AdMobAdapter;
import com.braleno.sdk.admob.AdMobBannerAdapter;
import com.braleno.sdk.admob.AdMobInterstitialAdapter;
import com.braleno.sdk.admob.AdMobRewardedAdapter;
import com.braleno.sdk.applovin.AppLovinAdapter;
import com.braleno.sdk.applovin.AppLovinBannerAdapter;
import com.braleno.sdk.applovin.AppLovinInterstitialAdapter;
import com.braleno.sdk.applovin.AppLovinRewardedAdapter;
import com.braleno.sdk.chartboost.ChartboostAdapter;
import com.braleno.sdk.facebook.FacebookBannerAdapter;
import com.braleno.sdk.facebook.FacebookInitHelper;
import com.braleno.sdk.facebook.FacebookInterstitialAdapter;
import com.braleno.sdk.facebook.FacebookRewardedAdapter;
import com.braleno.sdk.inmobi.InMobiAdapter;
import com.braleno.sdk.inmobi.InMobiBannerAdapter;
import com.braleno.sdk.inmobi.InMobiInterstitialAdapter;
import com.braleno.sdk.mobvista.MobVistaInitializer;
import com.braleno.sdk.mobvista.MobVistaInterstitialVideoAdapter;
import com.braleno.sdk.mobvista.MobVistaNativeBannerAdapter;
import com.braleno.sdk.mobvista.MobVistaRewardVideoAdapter;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdType;
import com.braleno.sdk.models.BaseResponse;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.mytarget.MyTargetAdapter;
import com.braleno.sdk.mytarget.MyTargetBannerAdapter;
import com.braleno.sdk.mytarget.MyTargetInterstitialAdapter;
import com.braleno.sdk.ogury.OguryAdapter;
import com.braleno.sdk.ogury.OguryInterstitialAdapter;
import com.braleno.sdk.ogury.OguryRewardedAdapter;
import com.braleno.sdk.startapp.StartAppAdapter;
import com.braleno.sdk.startapp.StartAppBannerAdapter;
import com.braleno.sdk.startapp.StartAppInterstitialAdapter;
import com.braleno.sdk.tapjoy.TapjoyAdapter;
import com.braleno.sdk.tapjoy.TapjoyInterstitialAdapter;
import com.braleno.sdk.unityads.UnityAdsAdapter;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.vungle.VungleAdapter;
import com.braleno.sdk.webbanner.WebBannerAdapter;
import com.braleno.sdk.web.WebInterstitialAdapter;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.BuildConfig;
import com.google.android.gms.ads.MobileAds;
import com.inmobi.sdk.InMobiSdk;
import com.mobvista.msdk.MobVistaSDK;
import com.my.target.common.MyTargetVersion;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import io.presage.Presage;

import java.util.ArrayList;
import java.util.List;

public class AdFactory {

    /**
     * Returns an interstitial or rewarded adapter, or null in four cases: the record is null, it
     * has no name, it names a network with no fullscreen case, or it carries an ad type the
     * matched case does not handle. For example, a record for ADMOB with ad type INTERSTITIAL gets
     * AdMobInterstitialAdapter, REWARDED_VIDEO gets AdMobRewardedAdapter, and any other ad type
     * returns null. Cases without a type check, such as CHARTBOOST, return one adapter for every
     * ad type.
     */
    public static AdapterBase createFullscreenAdapter(AdContext adContext, AdResponse.MediationNetwork network) {
        if (network == null) return null;

        // API integration is checked before the name, so a record served through the web path gets
        // a WebInterstitialAdapter even when its name is null.
        if (network.integrationType == BaseResponse.IntegrationMode.API)
            return new WebInterstitialAdapter(adContext, network);

        if (network.name == null) return null;

        // A network the switch does not list falls past it to the final null.
        switch (AdNetwork.fromNetworkName(network.name)) {
            case STARTAPP:
                return new StartAppInterstitialAdapter(adContext, network);
            case INMOBI:
                return new InMobiInterstitialAdapter(adContext, network);
            case UNITY_ADS:
                return new UnityAdsAdapter(adContext, network);
            case MOBVISTA:
                // MobVista is not used on Android 9 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    return null;

                if (network.adType == AdType.INTERSTITIAL)
                    return new MobVistaInterstitialVideoAdapter(adContext, network);

                if (network.adType == AdType.REWARDED_VIDEO)
                    return new MobVistaRewardVideoAdapter(adContext, network);

                return null;
            case TAPJOY:
                return new TapjoyInterstitialAdapter(adContext, network);
            case APPLOVIN:
                if (network.adType == AdType.INTERSTITIAL)
                    return new AppLovinInterstitialAdapter(adContext, network);

                if (network.adType == AdType.REWARDED_VIDEO)
                    return new AppLovinRewardedAdapter(adContext, network);

                return null;
            case CHARTBOOST:
                return new ChartboostAdapter(adContext, network);
            case ADCOLONY:
                return new AdColonyAdapter(adContext, network);
            case VUNGLE:
                return new VungleAdapter(adContext, network);
            case ADMOB:
                if (network.adType == AdType.INTERSTITIAL)
                    return new AdMobInterstitialAdapter(adContext, network);

                if (network.adType == AdType.REWARDED_VIDEO)
                    return new AdMobRewardedAdapter(adContext, network);

                return null;
            case OGURY:
                if (network.adType == AdType.INTERSTITIAL)
                    return new OguryInterstitialAdapter(adContext, network);

                if (network.adType == AdType.REWARDED_VIDEO)
                    return new OguryRewardedAdapter(adContext, network);

                return null;
            case FACEBOOK:
                if (network.adType == AdType.INTERSTITIAL)
                    return new FacebookInterstitialAdapter(adContext, network);

                if (network.adType == AdType.REWARDED_VIDEO)
                    return new FacebookRewardedAdapter(adContext, network);

                return null;
            case MYTARGET:
                return new MyTargetInterstitialAdapter(adContext, network);
        }

        return null;
    }

    /**
     * Same dispatch as createFullscreenAdapter, but for banners, passing the requested size to
     * each adapter. UNITY_ADS, TAPJOY, CHARTBOOST, ADCOLONY, VUNGLE and OGURY have no case here,
     * so they return null. So do a null record, a null name, and MOBVISTA on Android 9 or later.
     * No ad-type check is made, so every listed network gets its banner adapter whatever
     * network.adType holds.
     */
    public static BaseAdapter createBannerAdapter(AdContext adContext,
                                                  AdResponse.MediationNetwork network,
                                                  AMBannerSize size) {
        if (network == null) return null;

        // As in the fullscreen factory, the API path wins over the name check and gets the web
        // banner.
        if (network.integrationType == BaseResponse.IntegrationMode.API)
            return new WebBannerAdapter(adContext, network, size);

        if (network.name == null) return null;

        switch (AdNetwork.fromNetworkName(network.name)) {
            case STARTAPP:
                return new StartAppBannerAdapter(adContext, network, size);
            case INMOBI:
                return new InMobiBannerAdapter(adContext, network, size);
            case MOBVISTA:
                // MobVista is not used on Android 9 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    return null;

                return new MobVistaNativeBannerAdapter(adContext, network, size);
            case APPLOVIN:
                return new AppLovinBannerAdapter(adContext, network, size);
            case ADMOB:
                return new AdMobBannerAdapter(adContext, network, size);
            case FACEBOOK:
                return new FacebookBannerAdapter(adContext, network, size);
            case MYTARGET:
                return new MyTargetBannerAdapter(adContext, network, size);
        }

        return null;
    }

    /**
     * Starts one partner SDK and returns true once its init call has returned. It returns false
     * when the activity, record or name is null, when the name matches no case, or for MOBVISTA on
     * Android 9 or later. Exceptions from a partner's init are not caught here but go to the
     * caller. Each SDK takes different credentials from the record: appId alone, key alone, both
     * (MOBVISTA takes key then appId, CHARTBOOST appId then key), the whole record, or none for
     * MYTARGET. OGURY is the only case that does not receive enforceGdpr.
     */
    public static boolean initPartner(Activity activity, InitResponse.NetworkInfo networkInfo, boolean enforceGdpr) throws Throwable {
        if ((activity == null) || (networkInfo == null) || (networkInfo.name == null)) return false;

        switch (AdNetwork.fromNetworkName(networkInfo.name)) {
            case STARTAPP:
                StartAppAdapter.initSdk(activity, networkInfo.appId, enforceGdpr);
                return true;
            case INMOBI:
                InMobiAdapter.initSdk(activity, networkInfo.appId, enforceGdpr);
                return true;
            case UNITY_ADS:
                UnityAdsAdapter.initSdk(activity, networkInfo.appId, enforceGdpr);
                return true;
            case MOBVISTA:
                // MobVista is not used on Android 9 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    return false;

                MobVistaInitializer.initSdk(activity, networkInfo.key, networkInfo.appId, enforceGdpr);
                return true;
            case TAPJOY:
                TapjoyAdapter.initSdk(activity, networkInfo.key, enforceGdpr);
                return true;
            case APPLOVIN:
                AppLovinAdapter.initSdk(activity, networkInfo.key, enforceGdpr);
                return true;
            case CHARTBOOST:
                ChartboostAdapter.initSdk(activity, networkInfo.appId, networkInfo.key, enforceGdpr);
                return true;
            case ADCOLONY:
                AdColonyAdapter.initSdk(activity, networkInfo, enforceGdpr);
                return true;
            case VUNGLE:
                // Collects one placement id per entry of formats, in order, so two formats with
                // placements p1 and p2 give [p1, p2]; a null placementId is added as null. A null
                // formats array makes this loop throw, which initPartners catches and logs.
                List<String> vunglePlacements = new ArrayList<>();
                for (int n = 0; n < networkInfo.formats.length; n++) {
                    vunglePlacements.add(networkInfo.formats[n].placementId);
                }
                VungleAdapter.initialize(activity, networkInfo.appId, vunglePlacements, enforceGdpr);
                return true;
            case ADMOB:
                AdMobAdapter.initSdk(activity, networkInfo.appId, enforceGdpr);
                return true;
            case OGURY:
                OguryAdapter.initSdk(activity, networkInfo.appId);
                return true;
            case FACEBOOK:
                FacebookInitHelper.configure(activity, networkInfo, enforceGdpr);
                return true;
            case MYTARGET:
                MyTargetAdapter.initSdk(enforceGdpr);
                return true;
        }

        return false;
    }

    /**
     * Initializes each partner in array order, skipping null entries; a null array does nothing.
     * Each partner runs in its own try, so a Throwable from one SDK is logged with the partner's
     * name and the loop moves on. That includes errors such as NoClassDefFoundError when the SDK
     * is absent from the app. A null activity makes every initPartner call return false without
     * starting anything.
     */
    public static void initPartners(Activity activity, InitResponse.NetworkInfo[] partners, boolean enforceGdpr) {
        if (partners == null) return;

        for (InitResponse.NetworkInfo partner : partners) {
            try {
                if (partner != null) initPartner(activity, partner, enforceGdpr);
            } catch (Throwable t) {
                // partner is non-null here, since a null entry never calls initPartner and so
                // cannot throw.
                Logger.log("Error initializing partner", partner.name + ": " + t);
            }
        }
    }

    /**
     * Pushes a changed GDPR flag to one partner using the same name dispatch as initPartner. It
     * returns silently for a null activity, record or name, for MOBVISTA on Android 9 or later,
     * and for names with no case. OGURY is an explicit no-op and FACEBOOK has no case, so neither
     * receives the update. Exceptions from a partner are thrown to the caller, since nothing here
     * catches them.
     */
    public static void updatePartnerConsent(Activity activity, InitResponse.NetworkInfo networkInfo, boolean enforceGdpr) throws Throwable {
        if ((activity == null) || (networkInfo == null) || (networkInfo.name == null)) return;

        switch (AdNetwork.fromNetworkName(networkInfo.name)) {
            case STARTAPP:
                StartAppAdapter.setUserPrivacy(activity, enforceGdpr);
                break;
            case INMOBI:
                InMobiAdapter.setUserPrivacy(enforceGdpr);
                break;
            case UNITY_ADS:
                UnityAdsAdapter.setUserPrivacy(activity, enforceGdpr);
                break;
            case MOBVISTA:
                // MobVista is not used on Android 9 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    return;

                MobVistaInitializer.setUserPrivacy(activity, enforceGdpr);
                break;
            case TAPJOY:
                TapjoyAdapter.setUserPrivacy(enforceGdpr);
                break;
            case APPLOVIN:
                AppLovinAdapter.setUserPrivacy(activity, enforceGdpr);
                break;
            case CHARTBOOST:
                ChartboostAdapter.restrictDataCollection(activity, enforceGdpr);
                break;
            case ADCOLONY:
                AdColonyAdapter.setUserPrivacy(activity, networkInfo, enforceGdpr);
                break;
            case VUNGLE:
                VungleAdapter.updateConsent(enforceGdpr);
                break;
            case ADMOB:
                AdMobAdapter.setUserPrivacy(enforceGdpr);
                break;
            case OGURY:
                break;
            case MYTARGET:
                MyTargetAdapter.setUserPrivacy(enforceGdpr);
                break;
        }
    }

    // Lists the partner networks whose SDK classes are present in the app
    public static List<AdNetwork> getAvailableNetworks() {
        // The initial capacity of 6 only sizes the backing array; the list grows past it when more
        // SDKs are found.
        List<AdNetwork> networks = new ArrayList<>(6);

        try {
            // Touching the class literal forces the class to be resolved; if the SDK is not on the
            // classpath this throws NoClassDefFoundError and the add is skipped. The same probe
            // repeats below for each network, so the list follows this order and holds each
            // network at most once.
            AppLovinSdk.class.getName();
            networks.add(AdNetwork.APPLOVIN);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            InMobiSdk.class.getName();
            networks.add(AdNetwork.INMOBI);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            MobVistaSDK.class.getName();
            networks.add(AdNetwork.MOBVISTA);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            StartAppSDK.class.getName();
            networks.add(AdNetwork.STARTAPP);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            Tapjoy.class.getName();
            networks.add(AdNetwork.TAPJOY);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            UnityAds.class.getName();
            networks.add(AdNetwork.UNITY_ADS);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            Chartboost.class.getName();
            networks.add(AdNetwork.CHARTBOOST);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            AdColony.class.getName();
            networks.add(AdNetwork.ADCOLONY);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            Vungle.class.getName();
            networks.add(AdNetwork.VUNGLE);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            MobileAds.class.getName();
            networks.add(AdNetwork.ADMOB);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            Presage.class.getName();
            networks.add(AdNetwork.OGURY);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            // FACEBOOK is detected through the BuildConfig class of its ads package rather than an
            // SDK entry class.
            BuildConfig.class.getName();
            networks.add(AdNetwork.FACEBOOK);
        } catch (NoClassDefFoundError e) {
            // skip
        }
        try {
            MyTargetVersion.class.getName();
            networks.add(AdNetwork.MYTARGET);
        } catch (NoClassDefFoundError e) {
            // skip
        }

        // An app with none of these SDKs gets an empty list, never null.
        return networks;
    }

}
