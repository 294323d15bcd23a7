// Stand-in for Google Mobile Ads (not served by any registry): AdManagerInterstitialAd. load
// gives the plain ad on the main looper; show displays it full screen.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.StandInAd;

public final class AdManagerInterstitialAd extends StandInAd.FullScreenAd {
    private AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        StandInAd.load(adUnitId, loadCallback::onAdFailedToLoad,
                () -> loadCallback.onAdLoaded(new AdManagerInterstitialAd()));
    }
}
