/*
 * Hosts the settings flow: a NavHost on the handler's controller starts at the settings route and
 * maps each of three routes to its screen composable.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.calldorado.sdk.ui.ui.settings.CDOEulaScreen
import com.calldorado.sdk.ui.ui.settings.SettingsScreen as SettingsContent
import com.calldorado.sdk.ui.util.NavigationHandler

@Composable
fun SettingsNavigationComposable(
    navigationHandler: NavigationHandler,
    launcher: ActivityResultLauncher<String>
) {
    NavHost(
        navController = navigationHandler.navController,
        startDestination = SettingsScreen.instance.route()
    ) {
        composable(route = SettingsScreen.instance.route()) {
            // SettingsContent is the imported settings screen under another name, and only this
            // screen receives the handler and launcher.
            SettingsContent(navigationHandler, launcher)
        }
        composable(route = LicenseScreen.instance.route()) {
            // Fully qualified because the bare name LicenseScreen here means the route holder, not
            // this composable.
            com.calldorado.sdk.ui.ui.settings.LicenseScreen()
        }
        composable(route = EulaScreen.instance.route()) {
            CDOEulaScreen()
        }
    }

}
