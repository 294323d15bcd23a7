/*
 * Runs the SDK settings UI as a Compose activity, with a top bar holding a back button and the
 * host app icon above SettingsNavigationComposable. The back button delegates to a
 * SettingsNavigator built from this activity and a nav controller. A fine-location permission
 * launcher is registered as a field and passed into the navigation content. Each result runs a
 * check that toasts only when a stored before-launch flag differs from the current grant.
 */
package com.calldorado.sdk.ui.ui.settings

import android.Manifest
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.calldorado.sdk.R
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.composables.ScreenContainer
import com.calldorado.sdk.ui.ui.aftercall.composables.SettingsNavigationComposable
import com.calldorado.sdk.util.hasPermission
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import org.koin.core.component.inject

@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
class SettingsActivity : ComponentActivity(), DiComponent {

  /**
   * Resolved lazily through Koin on first access.
   */
  private val preferences by inject<PreferenceStore>()

  /**
   * Registered at construction, as the result API requires before the activity starts; the granted
   * flag it delivers is ignored and the state is re-checked instead.
   */
  private val settingsResultLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) {
      showLocationPermissionToast()
    }

  // Tells the user when the fine location permission changed compared to before the launch
  private fun showLocationPermissionToast() {
    val appPreferences = getAppPreferences()
    // Defaults to false when never stored, so a current grant then counts as gained.
    val hadLocationPermissionBeforeLaunch =
      appPreferences.getBoolean("has_fine_location_permission_before_launch", false)
    val hasLocationPermissionNow = this.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    val toastMessage =
      when {
        hadLocationPermissionBeforeLaunch && !hasLocationPermissionNow -> getString(R.string.location_permission_lost)
        !hadLocationPermissionBeforeLaunch && hasLocationPermissionNow -> getString(R.string.location_permission_gained)
        else -> ""
      }
    // An unchanged state gives an empty message and no toast, e.g. false before and false now.
    if (toastMessage.isNotEmpty()) {
      Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show()
    }
  }

  fun getAppPreferences(): PreferenceStore = preferences

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      ScreenContainer {
        // Remembered so the app icon is not reloaded from the package manager on each
        // recomposition.
        val icon = remember { applicationInfo.loadIcon(packageManager) }
        val navController = rememberNavController()
        // Remembered so one navigator, tied to this activity and navController, serves the back
        // button for the composition's lifetime.
        val settingsNavigator = remember { SettingsNavigator(this, navController) }
        // The Scaffold's content padding is discarded, so it is not applied to the navigation
        // content.
        Scaffold(topBar = {
          TopAppBar(title = { Text(text = stringResource(id = R.string.settings_title), modifier = Modifier.padding(start = 15.dp), color = Color.White) },
            navigationIcon = {
              IconButton(onClick = { settingsNavigator.navigateBackOrFinish() })
              { Icon(Icons.Filled.ArrowBack, "") }
              Image(
                painter = rememberDrawablePainter(icon),
                contentDescription = ""
              )
            }, backgroundColor = colorResource(id = R.color.settings_app_bar_background), contentColor = Color.White, elevation = 12.dp)
        }) { _ ->
          SettingsNavigationComposable(settingsNavigator, settingsResultLauncher)
        }
      }
    }
  }
}
