/*
 * Shows a short guide with the app's icon and name in a small window anchored to the bottom of the
 * screen, dimming what lies behind it. On API levels above 29 with a positive guide strategy from
 * OptinConfig, it uses an alternative layout whose content selectRightAnimation varies by
 * strategy. Otherwise the plain layout closes itself after four seconds. Any touch finishes the
 * activity. Window flags and transitions are set before super.onCreate, and window attributes
 * after the layout is set.
 */
package com.calldorado.optin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

public class OverlayGuideActivity extends AppCompatActivity {

    private ConstraintLayout root;
    private Window w;
    private WindowManager.LayoutParams params;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        w = getWindow();
        // These flags let the guide appear over the lock screen and turn the screen on.
        // FLAG_NOT_TOUCH_MODAL with FLAG_WATCH_OUTSIDE_TOUCH lets touches outside this window
        // reach the windows behind it.
        w.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setFinishOnTouchOutside(true);

        overridePendingTransition(R.anim.overlay_guide_enter, 0);

        int sdkVersion = Build.VERSION.SDK_INT;
        w.setEnterTransition(new Explode());
        w.setExitTransition(new Explode());

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.overlay_guide_enter, 0);
        // SDK_INT above 29 means API 30 or later. The stat name embeds the strategy number, so
        // strategy 2 sends "optin2_a11_displayed".
        if (sdkVersion > 29) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", OptinConfig.getInstance(this).getOverlayA11StrategyName());
            FirebaseAnalytics.getInstance(this).logEvent("optin_a11_displayed", bundle);
            OptinStats.sendOptinStat(getApplicationContext(), "optin" + OptinConfig.getInstance(this).getOverlayA11Strategy() + "_a11_displayed");
        }

        long appearance = OptinConfig.getInstance(this).getOverlayA11Strategy();

        // A strategy of 0 or below, or an older API level, falls back to the plain layout.
        if (sdkVersion > 29 && appearance > 0) {
            setContentView(R.layout.activity_overlay_guide_a11);
            selectRightAnimation();
        } else {
            setContentView(R.layout.activity_overlay_guide);

            AppCompatImageView appIcon = findViewById(R.id.app_icon);
            setAppIcon(appIcon);
            TextView appName = findViewById(R.id.app_name);
            setAppNameText(appName);

            // Only the plain layout closes itself, after 4000 ms; the alternative layout stays
            // until a touch. Any exception from finish is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                    } catch (Exception ignored) {
                    }

                }
            }, 4000);
        }

        // The window is anchored to the bottom, spans the full width, wraps its content height and
        // uses a dim amount of 0.2.
        params = w.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.x = 1;
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;

        params.dimAmount = .2f;
        w.setAttributes((WindowManager.LayoutParams) params);

        root = findViewById(R.id.overlay_guide_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, R.anim.overlay_guide_exit);
    }

    private void selectRightAnimation() {

        TextView gotIt = findViewById(R.id.got_it_text);
        TextView appName = findViewById(R.id.a11_app_name);
        AppCompatImageView helloThere = findViewById(R.id.hello_there_icon);
        AppCompatImageView appIcon = findViewById(R.id.a11_app_icon);
        AppCompatImageView scrollDown = findViewById(R.id.scroll_down_image);

        long appearance = OptinConfig.getInstance(this).getOverlayA11Strategy();
        Log.d("OverlayGuideActivity", "selectRightAnimation: " + appearance);

        // Strategy 1 fills in the icon and name and bolds the name in the message. Strategy 2
        // hides the icon, name and scroll image, shows the app icon in helloThere, start-aligns
        // the bolded message and shows the blue line. Strategy 3 swaps in the tap-and-paste text
        // and image and copies the app name. Other values leave the layout as inflated.
        switch ((int) appearance) {
            case 1:
                setAppIcon(appIcon);
                setAppNameText(appName);
                setBoldAppName(gotIt);
                break;

            case 2:
                appName.setVisibility(View.GONE);
                appIcon.setVisibility(View.GONE);
                scrollDown.setVisibility(View.GONE);
                helloThere.setVisibility(View.VISIBLE);

                setAppIcon(helloThere);
                gotIt.setGravity(Gravity.START);
                setBoldAppName(gotIt);

                View blueLine = findViewById(R.id.blue_line);
                blueLine.setVisibility(View.VISIBLE);

                break;

            case 3:
                setAppIcon(appIcon);
                setAppNameText(appName);
                gotIt.setText(getString(R.string.optin_tap_and_paste));

                scrollDown.setImageResource(R.drawable.optin_tap_and_paste);
                copyAppNameToClipboard();
                break;

            default:
                break;
        }
    }

    private void setAppIcon(AppCompatImageView appIcon) {
        try {
            // If the package lookup fails, the view keeps the image from its layout.
            appIcon.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setAppNameText(TextView appName) {
        appName.setText(OptinUtils.getAppName(this));
    }

    private void setBoldAppName(TextView gotIt) {
        String appNameText = OptinUtils.getAppName(this);
        // The "app-name" placeholder is replaced with the app's name and only that span is bolded.
        // For example, "Tap app-name" with the name "Foo" becomes "Tap Foo", with characters 4 to
        // 7 bold.
        String gotItLocalText = getString(R.string.optin_overlay_2).replace("app-name", appNameText);
        int appNameIndex = gotItLocalText.indexOf(appNameText);
        SpannableStringBuilder gotItSpannable = new SpannableStringBuilder(gotItLocalText);
        gotItSpannable.setSpan(new StyleSpan(Typeface.BOLD), appNameIndex, appNameIndex + appNameText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        gotIt.setText(gotItSpannable);
    }

    private void copyAppNameToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("App name", OptinUtils.getAppName(this));
        // Without a clipboard service, nothing is copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }
}
