/*
 * An activity that shows the opt-out screen for one privacy regulation, offers a switch, and
 * stores and broadcasts the user's choice. onCreate reads the regulation from the launching
 * intent, sends usage stats, inflates the bound layout, fills the text for that regulation and
 * restores the switch from OptinConfig. Turning the switch on sends more stats and opens a
 * confirmation dialog; its Callback2 result goes to applyDataSellState, which saves the value,
 * reports it and broadcasts it to each matching receiver. The fields justOptedIn and legislation
 * are set in onCreate before any listener can fire, and every later stat choice reads them.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.calldorado.optin.model.PrivacyRegulation;

import java.util.List;

/**
 * Screen for one regulation; which one comes from the "legislation" Serializable extra, so callers
 * must put a PrivacyRegulation there.
 */
public class DoNotSellMyDataActivity extends FragmentActivity {

    /**
     * Character offsets into the regulation text strings where the tappable 14-character link span
     * starts, for example [210, 224) for CCPA. Each value has to match the text of its string
     * resource, or the link lands on the wrong characters.
     */
    private static final int LINK_START = 210;
    private static final int LINK_START_CPA = 162;
    private static final int LINK_START_CTDPA = 169;

    /**
     * Set by DataBindingUtil in onCreate; each bind method and listener reads it afterwards.
     */
    CpraLimitDataBinding binding;

    /**
     * True only on the one visit that follows the first opt-in, before this screen has been marked
     * as shown. It gates every "_first" stat.
     */
    private boolean justOptedIn = false;
    /**
     * Overwritten in onCreate; NONE matches no case in any switch here, so with it no stats are
     * sent and no text is bound.
     */
    private PrivacyRegulation legislation = PrivacyRegulation.NONE;

    /**
     * Leaving by Back saves the switch state as it stands and announces it, whether or not the
     * dialog confirmed it.
     */
    @Override
    public void onBackPressed() {
        // The switch is read after super returns; the activity is finishing, but its views are
        // still there.
        super.onBackPressed();
        SwitchCompat ccpaSwitch = binding.getRoot().findViewById(R.id.checkbox);
        boolean sellMyData = ccpaSwitch.isChecked();
        // Saved here as well, so the value stored on exit always matches what the switch showed.
        OptinConfig.getInstance(this).setSellMyInfoEnabled(sellMyData);
        Intent intent = new Intent("ccpaOptinCalldorado");
        intent.putExtra("ccpaState", sellMyData);
        // Without this flag, receivers in apps that are in the stopped state would not get the
        // implicit broadcast.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpra_limit_data);

        // From Android 13 the typed getSerializableExtra overload is used; older versions use the
        // untyped call. If the extra is missing, legislation is null and the switch statements
        // below throw NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            legislation = (PrivacyRegulation) getIntent().getSerializableExtra("legislation", PrivacyRegulation.class);
        } else {
            legislation = (PrivacyRegulation) getIntent().getSerializableExtra("legislation");
        }

        // Counts as a first visit only if the app was not updated, exactly one opt-in has been
        // recorded, and the screen was never marked as shown. Marking it at once makes sure a
        // later launch can't take this branch again.
        if (!OptinUtils.isAppUpdated(this) && OptinConfig.getInstance(this).getOptinCount() == 1
                && !OptinConfig.getInstance(this).isCcpaActivityShown()) {
            OptinConfig.getInstance(this).setCcpaActivityShown();
            justOptedIn = true;
        }

        // Stat for the first visit, sent in addition to the ordinary stat below, so the first
        // visit reports two events.
        if (justOptedIn) {
            switch (legislation) {

                case CCPA:
                    OptinStats.sendOptinStat(this, "optin_ccpa_dontsale_pressed_first");
                    break;
                case CPA:
                    OptinStats.sendOptinStat(this, "optin_cpa_dontsale_pressed_first");
                    break;
                case CTDPA:
                    OptinStats.sendOptinStat(this, "optin_ctdpa_dontsale_pressed_first");
                    break;

                case VCDPA:
                    OptinStats.sendOptinStat(this, "optin_vcdpa_dontsale_pressed_first");
                    break;

                case UCPA:
                    OptinStats.sendOptinStat(this, "optin_ucpa_dontsale_pressed_first");
                    break;
            }
        }

        // Sent on every launch; the stat name has the regulation's prefix, such as "optin_cpa_"
        // for CPA.
        switch (legislation) {

            case CCPA:
                OptinStats.sendOptinStat(this, "optin_ccpa_dontsale_pressed");
                break;
            case CPA:
                OptinStats.sendOptinStat(this, "optin_cpa_dontsale_pressed");
                break;
            case CTDPA:
                OptinStats.sendOptinStat(this, "optin_ctdpa_dontsale_pressed");
                break;
            case VCDPA:
                OptinStats.sendOptinStat(this, "optin_vcdpa_dontsale_pressed");
                break;
            case UCPA:
                OptinStats.sendOptinStat(this, "optin_ucpa_dontsale_pressed");
                break;

        }

        // Data binding replaces the content view set above; every binding field used later comes
        // from this call.
        binding = DataBindingUtil.setContentView(this, R.layout.cpra_limit_data);
        binding.cpraRoot.setBackground(getResources().getDrawable(R.drawable.ccpa_shape_white_script_background));

        // configureViews first sets which sections are visible; the text binding then fills h1,
        // switchText and ccpaTextView1.
        configureViews();
        bindLegislationText();


        // The switch lives in an included layout, so it is found by id from the binding root
        // rather than through a binding field.
        SwitchCompat ccpaSwitch = binding.getRoot().findViewById(R.id.checkbox);
        // The saved state is set before the listener is attached, so restoring it fires no stats
        // and opens no dialog.
        ccpaSwitch.setChecked(OptinConfig.getInstance(this).isSellMyInfoEnabled());
        // Checking the switch only starts the flow; the value is saved only once the dialog
        // answers. Unchecking saves false at once.
        ccpaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // OptinConfig's considered flag makes sure the "_considered_first" stat is
                    // sent once, and only on a first visit.
                    if (justOptedIn && !OptinConfig.getInstance(DoNotSellMyDataActivity.this).isCcpaDontSaleConsidered()) {
                        OptinConfig.getInstance(DoNotSellMyDataActivity.this).setCcpaDontSaleConsidered();

                        switch (legislation) {

                            case CCPA:
                                OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_ccpa_dontsale_considered_first");
                                break;
                            case CPA:
                                OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_cpa_dontsale_considered_first");
                                break;
                            case CTDPA:
                                OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_ctdpa_dontsale_considered_first");
                                break;
                            case VCDPA:
                                OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_vcdpa_dontsale_considered_first");
                                break;
                            case UCPA:
                                OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_ucpa_dontsale_considered_first");
                                break;
                        }
                    }

                    switch (legislation) {

                        case CCPA:
                            OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_ccpa_dontsale_considered");
                            break;
                        case CPA:
                            OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_cpa_dontsale_considered");
                            break;
                        case CTDPA:
                            OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_ctdpa_dontsale_considered");
                            break;
                        case VCDPA:
                            OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_vcdpa_dontsale_considered");
                            break;
                        case UCPA:
                            OptinStats.sendOptinStat(DoNotSellMyDataActivity.this, "optin_ucpa_dontsale_considered");
                            break;
                    }

                    // The callback runs on the main thread when a dialog button or Back is
                    // pressed; until then the switch shows checked, but no new value has been
                    // saved.
                    showConfirmDialog(new Callback2() {
                        @Override
                        public void onResult(Result2 result) {
                            switch (result) {
                                case DISABLED:
                                    applyDataSellState(true);
                                    break;
                                // Cancelling unchecks the switch in code. That change also fires
                                // this listener's unchecked branch, which calls
                                // applyDataSellState(false) too.
                                case CANCELLED:
                                    SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.checkbox);
                                    switchCompat.setChecked(false);
                                    applyDataSellState(false);
                                    break;
                            }
                        }
                    });
                } else {
                    // Turning the switch off needs no confirmation and sends no stats; it only
                    // saves and broadcasts false.
                    applyDataSellState(false);
                }
            }
        });

        final Intent intent = getIntent();
        final String action = intent.getAction();

        final Uri data = intent.getData();
        binding.cpraRoot.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * Saves the value, sends the "_enabled" stats when it is true, then broadcasts it. The value
     * passed in is what gets stored as setSellMyInfoEnabled, and it equals the switch state the
     * user settled on.
     */
    private void applyDataSellState(boolean disableDataSell) {
        Log.d("DoNotSellMyDataActivity", "disableDataSell: " + disableDataSell);

        OptinConfig.getInstance(this).setSellMyInfoEnabled(disableDataSell);
        if (disableDataSell) {
            // Same once-only pattern as the considered stat, using its own flag in OptinConfig.
            if (justOptedIn && !OptinConfig.getInstance(this).isDataSellEnabledFirst()) {
                OptinConfig.getInstance(this).setDataSellEnabledFirst();

                switch (legislation) {

                    case CCPA:
                        OptinStats.sendOptinStat(this, "optin_ccpa_dontsale_enabled_first");
                        break;
                    case CPA:
                        OptinStats.sendOptinStat(this, "optin_cpa_dontsale_enabled_first");
                        break;

                    case CTDPA:
                        OptinStats.sendOptinStat(this, "optin_ctdpa_dontsale_enabled_first");
                        break;

                    case VCDPA:
                        OptinStats.sendOptinStat(this, "optin_vcdpa_dontsale_enabled_first");
                        break;

                    case UCPA:
                        OptinStats.sendOptinStat(this, "optin_ucpa_dontsale_enabled_first");
                        break;
                }
            }

            // Sent each time the value true is applied, after any first-time stat.
            switch (legislation) {
                case CPA:
                    OptinStats.sendOptinStat(this, "optin_cpa_dontsale_enabled");
                    break;

                case CTDPA:
                    OptinStats.sendOptinStat(this, "optin_ctdpa_dontsale_enabled");
                    break;

                case VCDPA:
                    OptinStats.sendOptinStat(this, "optin_vcdpa_dontsale_enabled");
                    break;

                case UCPA:
                    OptinStats.sendOptinStat(this, "optin_ucpa_dontsale_enabled");
                    break;

                case CCPA:
                    OptinStats.sendOptinStat(this, "optin_ccpa_dontsale_enabled");
                    break;

            }
        }
        // Broadcast for both true and false, so listeners learn about every change.
        broadcastCcpaState(disableDataSell);
    }

    /**
     * Reports DISABLED before dismissing, so the saving work runs while the dialog is still
     * showing.
     */
    private static void onDisableClick(Callback2 callback, Dialog dialog, View view) {

        callback.onResult(Callback2.Result2.DISABLED);
        dialog.dismiss();
    }

    /**
     * Shares the cancel path with the dialog's Back key handler.
     */
    private static void onCancelClick(Callback2 callback, Dialog dialog, View view) {
        callback.onResult(Callback2.Result2.CANCELLED);

        dialog.dismiss();
    }

    /**
     * Sends an explicit broadcast to each receiver that declares the state-changed action. If no
     * receiver is found, nothing is sent.
     */
    private void broadcastCcpaState(boolean sellMyData) {
        // Any failure while querying or sending is caught and printed, so a bad receiver can't
        // crash the screen.
        try {
            Intent ccpaIntent = new Intent("optin.action.ccpa.STATE_CHANGED");
            // Flags 0 returns the receivers that the package manager resolves for the action; the
            // same Intent object is then aimed at each one in turn.
            List<ResolveInfo> receivers = getPackageManager().queryBroadcastReceivers(ccpaIntent, 0);

            for (ResolveInfo resolveInfo : receivers) {
                // The package and class name of each resolved receiver make the broadcast
                // explicit, which reaches manifest receivers that an implicit broadcast may not.
                ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);

                ccpaIntent.putExtra("ccpaState", sellMyData);
                ccpaIntent.setComponent(component);

                // The component is set again before each send, so each broadcast goes to exactly
                // one receiver.
                sendBroadcast(ccpaIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping anywhere on the root closes the screen without the save and broadcast that Back
     * does; any value already applied stays stored.
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * The bind methods share one pattern: the app name as the heading, 16sp body text, the switch
     * label, and one clickable span over the regulation's description.
     */
    private void bindCcpaText() {
        binding.h1.setText(OptinUtils.getAppName(this));
        binding.ccpaTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        binding.switchText.setText(R.string.cancel_sale_of_my_data);

        // The span offsets depend on this string, so editing or translating its text can move the
        // link or throw if the string becomes shorter than offset plus 14.
        String fullString = getString(R.string.ccpa_details);
        SpannableString ss = new SpannableString(fullString);
        // Tapping the span opens the privacy policy page in whatever app handles ACTION_VIEW for
        // that URI.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the base class but drops the underline.
                ds.setUnderlineText(false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link; here the span
        // covers characters 210 to 223.
        ss.setSpan(clickableSpan, LINK_START, LINK_START + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.ccpaTextView1.setText(ss);
        // Spans receive taps only when LinkMovementMethod is set; the transparent highlight hides
        // the press colour.
        binding.ccpaTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ccpaTextView1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * CPA variant: different switch label and description, with the link starting at 162.
     */
    private void bindCpaText() {

        binding.h1.setText(OptinUtils.getAppName(this));
        binding.ccpaTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        binding.switchText.setText(R.string.request_deletion);

        String fullString = getString(R.string.deletion_description);
        SpannableString ss = new SpannableString(fullString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, LINK_START_CPA, LINK_START_CPA + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.ccpaTextView1.setText(ss);
        binding.ccpaTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ccpaTextView1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * CTDPA variant; its link covers characters 169 to 182 of the description.
     */
    private void bindCtdpaText() {

        binding.h1.setText(OptinUtils.getAppName(this));
        binding.ccpaTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        binding.switchText.setText(R.string.request_no_sell_or_share_data);

        String fullString = getString(R.string.no_sell_or_share_description);
        SpannableString ss = new SpannableString(fullString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, LINK_START_CTDPA, LINK_START_CTDPA + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.ccpaTextView1.setText(ss);
        binding.ccpaTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ccpaTextView1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Only the five listed regulations get text; NONE leaves the layout's default text in place.
     */
    private void bindLegislationText() {
        switch (legislation) {
            case CCPA:
                bindCcpaText();
                break;
            case CPA:
                bindCpaText();
                break;
            case CTDPA:
                bindCtdpaText();
                break;
            case VCDPA:
                bindVcdpaText();
                break;
            case UCPA:
                bindUcpaText();
                break;
        }
    }

    /**
     * UCPA variant; its offset 160 is written inline instead of being a named constant.
     */
    private void bindUcpaText() {
        binding.h1.setText(OptinUtils.getAppName(this));
        binding.ccpaTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        binding.switchText.setText(R.string.ucpa_requesting_access_switch_text);

        String fullString = getString(R.string.ucpa_requesting_access_description);
        SpannableString ss = new SpannableString(fullString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Covers characters 160 to 173 of the UCPA description string.
        ss.setSpan(clickableSpan, 160, 160 + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.ccpaTextView1.setText(ss);
        binding.ccpaTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ccpaTextView1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * VCDPA variant; its link starts at the inline offset 166.
     */
    private void bindVcdpaText() {
        binding.h1.setText(OptinUtils.getAppName(this));
        binding.ccpaTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        binding.switchText.setText(R.string.vcdpa_requesting_deletion_switch_text);

        String fullString = getString(R.string.vcdpa_requesting_deletion_description);
        SpannableString ss = new SpannableString(fullString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 166, 166 + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.ccpaTextView1.setText(ss);
        binding.ccpaTextView1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.ccpaTextView1.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Hides the two sections the layout includes but this screen doesn't use, and shows the switch
     * container.
     */
    private void configureViews() {
        binding.ccpaLayout1.setVisibility(View.GONE);
        binding.addLaterLayout.setVisibility(View.GONE);
        binding.switchLayout1.switchContainer.setVisibility(View.VISIBLE);
        binding.h1.setBackground(null);

    }

    /**
     * Builds and shows a modal confirmation dialog and reports the outcome through callback. The
     * first button reports DISABLED, and the second button or Back reports CANCELLED.
     */
    private void showConfirmDialog(Callback2 callback) {
        final Dialog dialog = new Dialog(this, R.style.CCPADialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View child = LayoutInflater.from(this).inflate(R.layout.ccpa_alert_dialog, null);
        dialog.setContentView(child);
        // Touches outside don't close the dialog, so it always ends with a callback result.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // Width is the screen width minus 48dp; if dpToPx gives 126 on a 1080px screen, the
            // dialog is 954px wide. The transparent window background lets the layout's own shape
            // show.
            dialog.getWindow().setLayout(OptinUtils.getScreenWidth(this) - OptinUtils.dpToPx(this, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button ccpaAlertDialogButton1 = dialog.findViewById(R.id.ccpa_alert_dialog_button1);
        // A null transformation shows the button text exactly as in the resource, with no all-caps
        // transformation.
        ccpaAlertDialogButton1.setTransformationMethod(null);
        Button ccpaAlertDialogButton2 = dialog.findViewById(R.id.ccpa_alert_dialog_button2);
        ccpaAlertDialogButton2.setTransformationMethod(null);
        TextView ccpaAlertDialogTextView1 = dialog.findViewById(R.id.ccpa_alert_dialog_textview1);

        AppCompatImageView imageView = dialog.findViewById(R.id.ccpa_alert_dialog_logo);
        Drawable drawable = imageView.getDrawable();
        // The logo is tinted with the app's selection colour before it is shown.
        Drawable tintedDrawable = OptinUtils.tintDrawable(drawable, getResources().getColor(R.color.ccpa_shape_selected));
        imageView.setImageDrawable(tintedDrawable);

        ccpaAlertDialogButton2.setVisibility(View.VISIBLE);
        ccpaAlertDialogTextView1.setText(R.string.are_you_sure_cancel_sale);

        ccpaAlertDialogButton1.setText(R.string.disable_now);

        ccpaAlertDialogTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        ccpaAlertDialogButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        ccpaAlertDialogButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        ccpaAlertDialogButton2.setText(R.string.allow_sale_of_my_data);
        // Both handlers call back first and then dismiss.
        ccpaAlertDialogButton1.setOnClickListener(view -> onDisableClick(callback, dialog, view));

        ccpaAlertDialogButton2.setOnClickListener(view -> onCancelClick(callback, dialog, view));


        // Back cancels the dialog; every key event is consumed
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back reports CANCELLED, just as the second button does.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    callback.onResult(Callback2.Result2.CANCELLED);
                    dialog.dismiss();
                }
                // Returning true for every key also blocks keys other than Back from reaching the
                // dialog.
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Reports how the confirmation dialog ended; implemented inline in onCreate.
     */
    interface Callback2 {
        void onResult(Result2 result);

        /**
         * DISABLED means the user confirmed, and CANCELLED covers the second button and Back
         * alike.
         */
        enum Result2 {CANCELLED, DISABLED}
    }
}
