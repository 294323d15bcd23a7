// Stand-in for Google Mobile Ads (not served by any registry): shared internals of the stand-in
// (no class of this name exists in the real SDK). Ads are not fetched from any server: every
// load gives the same plain ad (headline, body, call-to-action text), delivered on the main
// looper to the real listeners and callbacks. Test code may set `fail`: every load then answers with a
// LoadAdError.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInAd {
    public static final String HEADLINE = "Sample ad";
    public static final String BODY = "A plain stand-in ad. No ad network is contacted.";
    public static final String CALL_TO_ACTION = "Open";
    public static final String DOMAIN = "com.google.android.gms.ads";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Set by test code: every load then fails with the SDK's no-fill error (code 3). */
    public static volatile boolean fail;

    private StandInAd() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Answers a load on the main looper: onFailed with the error checkAdUnit gives, else onLoaded. */
    public static void load(String adUnitId, Consumer<LoadAdError> onFailed, Runnable onLoaded) {
        post(() -> {
            LoadAdError error = checkAdUnit(adUnitId);
            if (error != null) {
                onFailed.accept(error);
            } else {
                onLoaded.run();
            }
        });
    }

    /** An empty ad unit id fails as the SDK's invalid request (code 1); any other loads unless fail is set. */
    public static LoadAdError checkAdUnit(String adUnitId) {
        if (fail) {
            return new LoadAdError(3, "No fill.", DOMAIN, new ResponseInfo(null));
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "Invalid ad unit id.", DOMAIN, new ResponseInfo(null));
        }
        return null;
    }

    /** The plain ad as a view: headline, body and a call-to-action button that runs onClick. */
    public static View plainAdView(Context context, Runnable onClick) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(context);
        headline.setText(HEADLINE);
        TextView body = new TextView(context);
        body.setText(BODY);
        Button button = new Button(context);
        button.setText(CALL_TO_ACTION);
        button.setOnClickListener(v -> onClick.run());
        layout.addView(headline);
        layout.addView(body);
        layout.addView(button);
        return layout;
    }

    /** A full-screen ad (interstitial, app open): show displays the plain ad as a dialog. */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback fullScreenContentCallback;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.fullScreenContentCallback = callback;
        }

        /** Shows the plain ad full screen (a dialog) and reports it to the callback. */
        public void show(Activity activity) {
            showFullScreen(activity, fullScreenContentCallback);
        }
    }

    private static void showFullScreen(Activity activity, FullScreenContentCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(HEADLINE)
                .setMessage(BODY)
                .setPositiveButton(CALL_TO_ACTION, (d, which) -> {
                    if (callback != null) callback.onAdClicked();
                })
                .setOnDismissListener(d -> {
                    if (callback != null) callback.onAdDismissedFullScreenContent();
                })
                .create();
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}
