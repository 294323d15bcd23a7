/*
 * Main settings menu: each row opens an audio, recordings or advanced sub-screen, a settings or
 * aftercall page from DeveloperFeatureHandler, a legal web page, or the store listing. Opening
 * recordings settings first needs the storage permission. When the permission is missing, it is
 * requested, and the screen is opened only from onRequestPermissionsResult once access is granted.
 * A permanent denial leads through a dialog to the system app-details page. Most launches go
 * through startIntentSafely, so a missing target does nothing instead of crashing.
 */
package recorder.views.settings

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import callidentifier.record.voice.R
import com.afollestad.materialdialogs.MaterialDialog
import com.calldorado.sdk.DeveloperFeatureHandler
import hr.dortera.android.free.databinding.SettingsBinding
import recorder.Util.showToastFromResource
import recorder.scopedStorage.ScopedStorage
import recorder.shared.AdvancedSettings
import recorder.shared.DialogHelper

class SettingsActivity : AppCompatActivity() {
    private lateinit var binding: SettingsBinding

    companion object {
        /**
         * Single-entry array; the result handler compares the first returned permission against
         * its first element.
         */
        private  val storagePermissions = arrayOf(ScopedStorage.storagePermission)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupClickListeners()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.action_settings)
        supportActionBar?.setLogo(R.mipmap.ic_launcher)
    }

    private fun setupClickListeners() {
        binding.apply {
            audioQualitySettings.setOnClickListener {
                startIntentSafely(Intent(this@SettingsActivity, SettingsAudioActivity::class.java))
            }

            recordingsSettings.setOnClickListener {
                // hasStoragePermission returns true when the permission is NOT granted, so this
                // branch asks for it.
                if (hasStoragePermission()) {
                    requestStoragePermission()
                } else {
                    startIntentSafely(Intent(this@SettingsActivity, SettingsRecordingsActivity::class.java))
                }
            }

            advancedSettings.setOnClickListener {
                startIntentSafely(Intent(this@SettingsActivity, AdvancedSettings::class.java))
            }

            callInfoSettings.setOnClickListener {
                DeveloperFeatureHandler.showSettings(this@SettingsActivity)
            }

            latestCallSettings.setOnClickListener {
                DeveloperFeatureHandler.showAftercall(this@SettingsActivity, "light_aftercall")
            }

            privacySettings.setOnClickListener {
                openUrl("https://legal.example/privacy-policy")
            }

            termsSettings.setOnClickListener {
                openUrl("https://legal.example/end-user-license-agreement")
            }

            rateSettings.setOnClickListener {
                openMarketPage()
            }
        }
    }

    /**
     * True when ScopedStorage.storagePermission is not granted, false when it is.
     */
    private fun hasStoragePermission(): Boolean = ContextCompat.checkSelfPermission(this,
                                                                                       ScopedStorage.storagePermission) != PackageManager.PERMISSION_GRANTED

    private fun openUrl(link: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(link)
            startIntentSafely(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Any exception from startActivity, such as no activity matching the intent, is swallowed, so
     * the tap has no visible effect.
     */
    private fun startIntentSafely(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the market: scheme with this app's own package name; if no store app can handle it, a
     * toast from R.string.market is shown instead.
     */
    private fun openMarketPage() {
        val uri = Uri.parse("market://details?id=" + this.packageName)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            this.showToastFromResource(R.string.market, false)
        }

    }

    /**
     * Request code 1 is not checked in onRequestPermissionsResult, which matches on the permission
     * name instead.
     */
    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
                storagePermissions,
            1
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when the first requested permission is the storage permission asked for here.
        // Results for any other permission are ignored.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty() && permissions[0].equals(storagePermissions[0])) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // User has denied permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, storagePermissions[0]
                    )
                ) {
                    // User has selected "Never ask again"
                    openAppSettings()
                } else {
                    // Rationale can still be shown, so the user is only reminded with a toast and
                    // may tap the row again.
                    this.showToastFromResource(R.string.permission_storage_toast_load, true)
                }
            } else {
                // Granted: open the recordings screen that the original tap was aiming for.
                startIntentSafely(Intent(this, SettingsRecordingsActivity::class.java))
            }
        }
    }

    /**
     * On a negative answer the dialog is dismissed and this settings screen closes; on a positive
     * answer the app-details page opens and the dialog is left to the helper.
     */
    private fun openAppSettings() {
        DialogHelper.showPhonePermissionDialog(this, object : DialogHelper.DialogCallback {
            override fun onNegative(dialog: MaterialDialog?) {
                DialogHelper.dismissSafely(dialog)
                finish()
            }

            override fun onPositive(dialog: MaterialDialog?) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming this app.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startIntentSafely(intent)
            }
        })
    }
}
