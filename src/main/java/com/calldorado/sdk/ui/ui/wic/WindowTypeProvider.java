/*
 * Gives subclasses the overlay window type: TYPE_APPLICATION_OVERLAY on API 26 and later,
 * TYPE_SYSTEM_ERROR before that.
 */
package com.calldorado.sdk.ui.ui.wic;

import android.os.Build;
import android.view.WindowManager;

public abstract class WindowTypeProvider {
    protected final int getWindowType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

}
