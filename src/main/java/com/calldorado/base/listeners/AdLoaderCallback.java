package com.calldorado.base.listeners;

import android.os.Bundle;

import com.calldorado.base.loaders.AdLoader2;
import com.calldorado.base.models.CalldoradoAdsError;

public interface AdLoaderCallback {

    /**
     * An ad's revenue event parameters arrive as a Bundle.
     */
    void onRevenueParams(AdLoader2 loader, Bundle bundle);

    /**
     * A reward arrives as its amount and label.
     */
    void onRewarded(AdLoader2 loader, int amount, String label);

    void onAdLoaded(AdLoader2 loader, String message);

    void onProviderInitialized(AdLoader2 loader, String provider, long initMillis);

    void onAdFailed(AdLoader2 loader, CalldoradoAdsError error);

    void onRevenue(AdLoader2 loader, double revenue, String network);
}
