/*
 * Turns ad and waterfall lifecycle events into named event maps and hands each map to the shared
 * AdsAPI singleton through dispatchEvent. Every method takes a listener, an ad request and a
 * mutable map of event fields. It writes a fixed cdo_-prefixed name into the map unless the caller
 * already put one there, then dispatches that same map object. The caller's map is changed in
 * place, so reusing it for a different event carries the earlier name along. Only waterfallSuccess
 * reads the request, recording its load time before dispatch.
 */
package com.calldorado.ads.adsapi;

import java.util.HashMap;

import com.calldorado.ads.adsapi.models.AdRequest;

/**
 * Has no fields, and all its methods are static, so they are called through the class name, as in
 * AdEventTracker.adLoaded(...).
 */
public abstract class AdEventTracker {
    /**
     * Every method from here down repeats one shape: default the name, then dispatch. Only the
     * default string differs, plus the extra first step in waterfallSuccess.
     */
    public static void adCancelled(AdsAPI.AdRequestListener adRequestListener,
                                   AdRequest adRequest, HashMap<String, Object> hashMap) {
        // Because the check is containsKey rather than a null test, a caller-chosen name always
        // wins, even a null one: a map holding name=null is dispatched with name still null, while
        // an empty map goes out as {name=cdo_ad_cancelled}. A null map throws NullPointerException
        // here, before anything is sent.
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_cancelled");
        }
        // Dispatch comes after naming, so the receiver sees a name key unless the caller set it to
        // null. Any other fields the caller added travel with the map as they were.
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adClicked(AdsAPI.AdRequestListener adRequestListener,
                                 AdRequest adRequest, HashMap<String, Object> hashMap) {
        // Example: a map {id=7} is sent as {id=7, name=cdo_ad_clicked}, while a map already
        // holding name=custom is sent with custom.
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_clicked");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adClosed(AdsAPI.AdRequestListener adRequestListener,
                                AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_closed");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adDisplayError(AdsAPI.AdRequestListener adRequestListener,
                                      AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_display_error");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adDisplayed(AdsAPI.AdRequestListener adRequestListener,
                                   AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_displayed");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    /**
     * Same pattern as adDisplayError above; the two differ only in the default name each writes.
     */
    public static void adError(AdsAPI.AdRequestListener adRequestListener,
                               AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_error");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adFailed(AdsAPI.AdRequestListener adRequestListener,
                                AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_failed");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adImpression(AdsAPI.AdRequestListener adRequestListener,
                                    AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_impression");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adLoaded(AdsAPI.AdRequestListener adRequestListener,
                                AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_loaded");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adOverlayClicked(AdsAPI.AdRequestListener adRequestListener,
                                        AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_overlay_clicked");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adProviderInitialized(AdsAPI.AdRequestListener adRequestListener,
                                             AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_provider_initialized");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adRequested(AdsAPI.AdRequestListener adRequestListener,
                                   AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_requested");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    /**
     * No revenue value is computed here; whatever fields the caller placed in the map are
     * dispatched untouched.
     */
    public static void adRevenue(AdsAPI.AdRequestListener adRequestListener,
                                 AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_revenue");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adRewarded(AdsAPI.AdRequestListener adRequestListener,
                                  AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_rewarded");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adSuccess(AdsAPI.AdRequestListener adRequestListener,
                                 AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_success");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adTimeout(AdsAPI.AdRequestListener adRequestListener,
                                 AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_timeout");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void adViewed(AdsAPI.AdRequestListener adRequestListener,
                                AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_ad_viewed");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    /**
     * The waterfall group mirrors the ad group, with cdo_waterfall_ names in place of cdo_ad_
     * names.
     */
    public static void waterfallCancelled(AdsAPI.AdRequestListener adRequestListener,
                                          AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_cancelled");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void waterfallError(AdsAPI.AdRequestListener adRequestListener,
                                      AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_error");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void waterfallFailed(AdsAPI.AdRequestListener adRequestListener,
                                       AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_failed");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    /**
     * No state is kept between calls, so nothing here checks that a paused event comes before a
     * resumed one.
     */
    public static void waterfallPaused(AdsAPI.AdRequestListener adRequestListener,
                                       AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_paused");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void waterfallResumed(AdsAPI.AdRequestListener adRequestListener,
                                        AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_resumed");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    public static void waterfallStarted(AdsAPI.AdRequestListener adRequestListener,
                                        AdRequest adRequest, HashMap<String, Object> hashMap) {
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_started");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }

    /**
     * This is the only method that uses its AdRequest argument, so a null request throws
     * NullPointerException here, before any event is sent.
     */
    public static void waterfallSuccess(AdsAPI.AdRequestListener adRequestListener,
                                        AdRequest adRequest, HashMap<String, Object> hashMap) {
        // The load time is marked before dispatch, so the request already carries it when the
        // success event goes out.
        adRequest.markLoadTimeIfUnset();
        if (!hashMap.containsKey("name")) {
            hashMap.put("name", "cdo_waterfall_success");
        }
        AdsAPI.INSTANCE.dispatchEvent(hashMap);
    }
}
