package com.calldorado.optin;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.optin.databinding.CpraLimitDataBinding;

/**
 * CPRA screen: a switch that limits the use of the user's sensitive personal information. While
 * it is on, the location page asks for approximate location only. Built like
 * DoNotSellMyDataActivity on the same layout; tapping the background closes it.
 */
public class CpraLimitDataActivity extends FragmentActivity {

    CpraLimitDataBinding binding;

    /**
     * True only on the launch that follows the first opt-in. It gates the one-time "_first" stats.
     */
    private boolean justOptedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OptinConfig config = OptinConfig.getInstance(this);

        if (!OptinUtils.isAppUpdated(this) && config.getOptinCount() == 1 && !config.isCpraActivityShown()) {
            config.setCpraActivityShown();
            justOptedIn = true;
            OptinStats.sendOptinStat(this, "optin_cpra_limituse_pressed_first");
        }
        OptinStats.sendOptinStat(this, "optin_cpra_limituse_pressed");

        binding = DataBindingUtil.setContentView(this, R.layout.cpra_limit_data);
        binding.cpraRoot.setBackground(getResources().getDrawable(R.drawable.ccpa_shape_white_script_background));
        binding.ccpaLayout1.setVisibility(View.GONE);
        binding.addLaterLayout.setVisibility(View.GONE);
        binding.switchLayout1.switchContainer.setVisibility(View.VISIBLE);
        binding.h1.setBackground(null);
        binding.h1.setText(OptinUtils.getAppName(this));
        binding.ccpaTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        binding.ccpaTextView1.setText(R.string.cpra_limit_use_description);
        binding.switchText.setText(R.string.cpra_limit_use_switch_text);

        // The stored state is restored before the listener is attached, so restoring sends no stats.
        SwitchCompat limitSwitch = binding.switchLayout1.checkbox;
        limitSwitch.setChecked(config.isCpraLimitUseEnabled());
        limitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> applyLimitUse(isChecked));

        binding.cpraRoot.setOnClickListener(view -> finish());
    }

    private void applyLimitUse(boolean limitUse) {
        OptinConfig config = OptinConfig.getInstance(this);
        config.setCpraLimitUseEnabled(limitUse);
        if (justOptedIn && !config.isCpraLimitUseToggled()) {
            config.setCpraLimitUseToggled();
            OptinStats.sendOptinStat(this, "optin_cpra_limituse_toggled_first");
        }
        if (limitUse) {
            if (justOptedIn && !config.isCpraLimitUseEnabledFirst()) {
                config.setCpraLimitUseEnabledFirst();
                OptinStats.sendOptinStat(this, "optin_cpra_limituse_enabled_first");
            }
            OptinStats.sendOptinStat(this, "optin_cpra_limituse_enabled");
        } else {
            OptinStats.sendOptinStat(this, "optin_cpra_limituse_disabled");
        }
    }
}
