/*
 * Navigation contract: a NavHostController plus dismiss, next, previous and open-settings actions
 * taking a Context.
 */
package com.calldorado.sdk.ui.util;

import android.content.Context;

import androidx.navigation.NavHostController;

public interface NavigationHandler {
    NavHostController getNavController();

    void onDismiss();

    void onNext();

    void onPrevious();

    void openSettings(Context context);
}
