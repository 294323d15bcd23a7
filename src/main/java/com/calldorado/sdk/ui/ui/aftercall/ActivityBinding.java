/*
 * Wraps the given Activity as an ActivityCallback, keeping it in a final field.
 */
package com.calldorado.sdk.ui.ui.aftercall;

import android.app.Activity;

import com.calldorado.sdk.ui.util.ActivityCallback;

public final class ActivityBinding implements ActivityCallback {
    private final Activity activity;

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }
}
