/*
 * Base banner loader: it reads the personalised-ads choice at construction, accepts only
 * BannerListener listeners, and wraps itself in a new BannerAdView whenever a container is
 * requested. Subclasses supply the banner itself through getBannerView, which BannerAdView places
 * in its layout.
 */
package com.calldorado.base.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.calldorado.ads.adsapi.BannerAdView;
import com.calldorado.base.listeners.AbstractAdListener;
import com.calldorado.base.listeners.AdLoaderCallback;
import com.calldorado.base.listeners.BannerListener;
import com.calldorado.base.logging.Clog;
import com.calldorado.base.models.AdProfileModel;
import com.calldorado.base.views.CAdView;

public abstract class BannerLoader extends AdLoader2 {

    private BannerListener listener;

    private final SharedPreferences preferences;

    private final String tag;

    private final boolean personalisedAds;

    public BannerLoader(Context context, AdLoaderCallback callback, AdProfileModel adProfile) {
        super(context, adProfile, callback);
        tag = "7.0_BannerLoader";

        // Mode 0 is MODE_PRIVATE. The stored choice overrides the profile's default and is read
        // only once, so later preference changes do not reach this instance.
        preferences = context.getSharedPreferences("cdo_preferences", 0);
        personalisedAds = preferences.getBoolean("shouldShowPersonalisedAds", adProfile.getShouldShowPersonalisedAdsDefault());
    }

    @Override
    public String getLoaderTag() {
        return tag;
    }

    @Override
    public void setAdListener(AbstractAdListener listener) {
        try {
            // Any other listener type is logged and ignored, and the previous listener stays in
            // place.
            if (listener instanceof BannerListener) {
                setListener2((BannerListener) listener);
            } else {
                Clog.error(getLoaderTag(), "Invalid Listener. Please refer to the integration guide.");
            }
        } catch (Exception e) {
            Clog.debug(getLoaderTag(), "attachAdEventListener Exception " + e.getMessage());
        }
    }

    @Override
    public BannerListener getAdListener() {
        return listener;
    }

    @Override
    public CAdView getAdContainer() {
        // Each call builds a new view around this loader.
        return new BannerAdView(getContext(), this);
    }

    /**
     * Returning null makes BannerAdView log an error and give no container.
     */
    public abstract ViewGroup getBannerView();

    public final boolean isPersonalisedAds() {
        return personalisedAds;
    }

    public void setListener2(BannerListener listener) {
        this.listener = listener;
    }
}
