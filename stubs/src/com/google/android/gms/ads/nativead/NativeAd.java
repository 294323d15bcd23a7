// Stand-in for Google Mobile Ads (not served by any registry): NativeAd. The stand-in's ad has a
// headline, body, call to action and a plain grey placeholder icon (no advertiser or media); clicks and the
// impression go to the AdListener given to the AdLoader.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAd;

public class NativeAd {
    private final AdListener adListener;
    private final ResponseInfo responseInfo = new ResponseInfo(null);
    private boolean destroyed;
    private boolean impressionRecorded;

    /** Stand-in internal: made by AdLoader with the loader's AdListener. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return StandInAd.HEADLINE;
    }

    public String getBody() {
        return StandInAd.BODY;
    }

    public String getCallToAction() {
        return StandInAd.CALL_TO_ACTION;
    }

    public String getAdvertiser() {
        return null;
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(0xFF9E9E9E);
            }
        };
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (!destroyed && !impressionRecorded && adListener != null) {
            impressionRecorded = true;
            adListener.onAdImpression();
        }
    }

    void performClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
