/*
 * Static helpers: a global enabled flag, a logging switch passed to Clog, and a right-to-left
 * check on the default locale.
 */
package com.calldorado.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import com.calldorado.base.logging.Clog;

public final class BaseUtils {

    public static final BaseUtils INSTANCE;
    private static boolean enabled;

    private BaseUtils() {
    }

    public static boolean isRtl() {
        // 1 is View.LAYOUT_DIRECTION_RTL, so this is true for right-to-left locales such as Arabic
        // or Hebrew.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setLogging(Context context, boolean z) {
        Clog.getInstance(context).setEnabled(z);
    }

    public static void setEnabled(boolean enabled) {
        BaseUtils.enabled = enabled;
    }

    static {
        INSTANCE = new BaseUtils();
    }
}
