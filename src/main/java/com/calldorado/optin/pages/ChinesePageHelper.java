/*
 * Static checks that decide whether the autostart page appears and whether the prompt is still
 * required, combining the device's need for autostart permission with the configured chinese-first
 * flag.
 */
package com.calldorado.optin.pages;

import android.app.Activity;
import android.util.Log;

import com.calldorado.optin.AutoStartHelper;
import com.calldorado.optin.OptinConfig;

public abstract class ChinesePageHelper {

    public static boolean shouldShow(Activity activity) {
        Log.d("ChinesePageHelper", "shouldShow: " + OptinConfig.getInstance(activity).isOptinCtaChineseFirst());
        return (AutoStartHelper.getInstance(activity).needsAutoStartPermission(activity)
                && OptinConfig.getInstance(activity).isOptinCtaChineseFirst());
    }

    public static boolean isPromptRequired(Activity activity) {
        // Devices that need no autostart permission always count as requiring the prompt;
        // otherwise it is required only once the flag is cleared, which ChinesePage does when its
        // button is tapped.
        if (AutoStartHelper.getInstance(activity).needsAutoStartPermission(activity)) {
            return !OptinConfig.getInstance(activity).isOptinCtaChineseFirst();
        }
        return true;
    }

}
