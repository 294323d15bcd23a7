/*
 * Turns NavigationHandler callbacks into moves on a NavHostController and its host
 * SettingsActivity. onNext and onDismiss push the license and EULA screens. onPrevious hands off
 * to the system ads privacy settings, and openSettings runs ThirdPartyManager's consent flow.
 * navigateBackOrFinish returns from the license or EULA screen to settings and otherwise closes
 * the activity.
 */
package com.calldorado.sdk.ui.ui.settings

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import androidx.navigation.get
import com.calldorado.sdk.thirdparties.ThirdPartyManager
import com.calldorado.sdk.ui.ui.aftercall.composables.EulaScreen
import com.calldorado.sdk.ui.ui.aftercall.composables.LicenseScreen
import com.calldorado.sdk.ui.ui.aftercall.composables.SettingsScreen
import com.calldorado.sdk.ui.util.NavigationHandler

class SettingsNavigator constructor(private val activity: SettingsActivity, private val navController: NavHostController): NavigationHandler {

    override fun getNavController(): NavHostController = navController

    override fun onPrevious() {
        val intent = Intent("com.google.android.gms.settings.ADS_PRIVACY")
        // If no installed activity handles this action, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent)
    }

    fun navigateBackOrFinish() {
        if (navController.currentDestination ==  navController.graph[LicenseScreen.instance.route]
            || navController.currentDestination == navController.graph[EulaScreen.instance.route]) {
            // Popping up to settings inclusively before pushing it replaces the old settings
            // entry, so the back stack ends with a single settings screen.
            navController.navigate(SettingsScreen.instance.route) {
                popUpTo(SettingsScreen.instance.route) {
                    inclusive = true
                }
            }
        } else {
            activity.finish()
        }
    }

    override fun onDismiss() {
        navController.navigate(EulaScreen.instance.route)
    }

    override fun onNext() {
        navController.navigate(LicenseScreen.instance.route)
    }

    override fun openSettings(context: Context) {
        ThirdPartyManager.showConsentForm(context) {
            ThirdPartyManager.showPrivacyOptions(context)
        }
    }

}
