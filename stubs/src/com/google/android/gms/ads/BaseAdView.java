// Stand-in for Google Mobile Ads (not served by any registry): BaseAdView, the banner view that
// AdView and AdManagerAdView share. loadAd puts the plain ad into the view on the main looper and
// calls onAdLoaded; the impression is reported once the loaded ad is attached to a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;
    private boolean loaded;
    private boolean impressionReported;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        destroyed = false;
        StandInAd.post(() -> {
            if (destroyed) return;
            LoadAdError error = StandInAd.checkAdUnit(adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            addView(StandInAd.plainAdView(getContext(), () -> {
                if (adListener != null) adListener.onAdClicked();
            }));
            loaded = true;
            impressionReported = false;
            if (adListener != null) adListener.onAdLoaded();
            reportImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressionReported && isAttachedToWindow()) {
            impressionReported = true;
            if (adListener != null) adListener.onAdImpression();
        }
    }
}
