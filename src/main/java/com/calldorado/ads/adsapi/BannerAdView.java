/*
 * Builds a banner ad container: a new centred RelativeLayout holding the loader's banner view. The
 * layout is hooked to the visibility tracker and ad settings when they are present.
 */
package com.calldorado.ads.adsapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.base.AdSettings2;
import com.calldorado.base.VisibilityTracker;
import com.calldorado.base.loaders.AdLoader2;
import com.calldorado.base.loaders.BannerLoader;
import com.calldorado.base.logging.Clog;
import com.calldorado.base.views.CAdView;

public final class BannerAdView extends CAdView {

    public BannerAdView(Context context, AdLoader2 loader) {
        super(context, loader);
    }

    @Override
    public ViewGroup getContainerView() {
        return buildBannerView();
    }

    public final ViewGroup buildBannerView() {
        ViewGroup viewGroup;
        View bannerView;
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; rule 13 is
            // CENTER_IN_PARENT.
            layoutParams.addRule(13);
            // A loader that is not a BannerLoader throws ClassCastException. The catch logs it,
            // and the empty layout is returned rather than null.
            bannerView = ((BannerLoader) getLoader()).getBannerView();
            if (bannerView == null) {
                Clog.error("CAdView", "Banner Ad View is null");
                // Null is returned here, but the layout is returned on any caught exception.
                return null;
            }
            // Android rejects adding a view that already has a parent, so the banner is detached
            // first; this lets each call re-wrap the same view.
            if (bannerView.getParent() != null) {
                viewGroup = (ViewGroup) bannerView.getParent();
                viewGroup.removeView(bannerView);
            }
            bannerView.setLayoutParams(layoutParams);
            relativeLayout.addView(bannerView);
            VisibilityTracker controller = getController();
            if (controller != null) {
                controller.attach(relativeLayout);
            }
            AdSettings2 adSettings = getAdSettings();
            if (adSettings != null) {
                adSettings.bindView(relativeLayout);
            }
        } catch (Exception e) {
            Clog.debug("AdProfilesRepository", "getBannerView Exception " + e.getMessage());
        }
        return relativeLayout;
    }

}
