// Stand-in for Google Mobile Ads (not served by any registry): AdView (banner; the size is not applied).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }
}
