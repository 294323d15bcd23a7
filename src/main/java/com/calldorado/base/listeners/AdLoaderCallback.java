package com.calldorado.base.listeners;

import android.os.Bundle;

import com.calldorado.base.loaders.AdLoader2;
import com.calldorado.base.models.CalldoradoAdsError;

public interface AdLoaderCallback {

    /**
     * A ready ad arrives with a Bundle of extra data.
     */
    void onAdReady(AdLoader2 loader, Bundle bundle);

    /**
     * Errors arrive either as a code with a message, or through onAdFailed as a
     * CalldoradoAdsError.
     */
    void onAdError(AdLoader2 loader, int code, String message);

    void onAdLoaded(AdLoader2 loader, String message);

    void onProviderInitialized(AdLoader2 loader, String provider, long initMillis);

    void onAdFailed(AdLoader2 loader, CalldoradoAdsError error);

    void onRevenue(AdLoader2 loader, double revenue, String currency);
}
