/*
 * Hosts the app's main screen: a two-page pager whose second page is the player, a splash screen
 * held until the opt-in flow releases it, runtime requests for microphone and storage permissions,
 * remote-config fetching, daily and session logging, and an in-app rating prompt. onCreate
 * installs ads and the splash before super.onCreate. It may finish early for duplicate launches;
 * otherwise it builds the toolbar and tabs, requests permissions and starts the opt-in flow.
 * Intent extras are handled in onResume or onNewIntent and are reset after use, so a later resume
 * does not act on them again. Public getters and setters share splash, aftercall and ad state with
 * fragments.
 */
package recorder

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

import com.afollestad.materialdialogs.MaterialDialog

import callidentifier.record.voice.R

import com.applovin.sdk.AppLovinPrivacySettings
import com.calldorado.optin.OptinLauncher
import com.calldorado.optin.OptinListener
import com.calldorado.sdk.DeveloperFeatureHandler
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import recorder.Util.hasPermission
import recorder.Util.hasPermissions
import recorder.Util.requestPermissions
import recorder.app_session_logs.AppSessionTracker
import recorder.cellrebel.CellRebelSender
import recorder.rating.RatingDialog
import recorder.rating.RatingPrefs
import recorder.scopedStorage.ScopedStorage
import recorder.shared.BaseActivity
import recorder.shared.DialogHelper
import recorder.shared.StorageHelper
import recorder.thirdparties.RemoteConfigLoader
import recorder.thirdparties.ThirdPartyManager
import recorder.views.player.PlayerFragment
import recorder.views.settings.SettingsActivity

class MainActivity : BaseActivity() {
    /**
     * Assigned in setupTabs after setContentView. It is null if onCreate stopped early, which is
     * why handleIntent reaches it only through safe calls.
     */
    private var pager: ViewPager2? = null

    /**
     * Last tab position seen by onTabSelected. It lets the listener detect a move from tab 1 back
     * to tab 0, the only move that can trigger the rating prompt.
     */
    private var selectedTab = 0
    /**
     * Set by onNewIntent so that onResume does not handle getIntent() as well. Once set, it stays
     * true until onDestroy, so later resumes of this instance skip handleIntent entirely.
     */
    private var hasNewIntent = false
    /**
     * Assigned in onCreate before any onResume can call logSession.
     */
    private lateinit var sessionLogs: AppSessionTracker
    /**
     * The rating dialog currently on screen. It is kept so onStop can dismiss it.
     */
    private var ratingDialog: RatingDialog? = null
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Becomes true only for request code 2800 and stays true for the life of the instance. It is
     * read through isActivityResultReceived.
     */
    private var activityResultReceived = false
    /**
     * Set to true when the opt-in flow is cancelled or when setPendingAftercall is called. It is
     * read through isPendingAftercall.
     */
    private var pendingAftercall = false
    /**
     * Stays null until installSplash runs, which happens inside initAds at the start of onCreate.
     */
    private var splashStartTime: Long? = null
    /**
     * Request codes 32 and 33 route storage results in onRequestPermissionsResult. They are kept
     * distinct from code 1, which is used for the combined microphone and storage request.
     */
    private val storagePermissionRequestCode = 32

    private val mediaPermissionRequestCode = 33

    /**
     * Starts empty and is handed to TabsAdapter in that state. setupTabs then replaces it with the
     * adapter's fragmentList, whose order is assumed to match the pager pages.
     */
    private var fragments: List<Fragment> = ArrayList<Fragment>()

    /**
     * Applies AppTheme_CallRecorder with force set to true each time the theme is fetched, so its
     * attributes override those of the base theme.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        theme.applyStyle(R.style.AppTheme_CallRecorder, true)
        return theme
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2800) {
            activityResultReceived = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * initAds must come before super.onCreate because it also installs the splash screen, which
     * the splash library requires before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initAds()

        super.onCreate(savedInstanceState)
        sessionLogs = AppSessionTracker(this)
        // The callback is constructed disabled (false), so default back handling applies unless
        // something enables it.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        checkLaunchIntent()
        // checkLaunchIntent may have called finish(). Returning here avoids building any UI or
        // starting the opt-in flow for a launch that is being closed.
        if (isFinishing) return
        initRemoteConfig()
        setContentView(R.layout.activity_main)

        setFirstStartPrefs()
        setupToolbar()
        setupTabs()
        handleIntentPermissions(savedInstanceState)
        showOptinFlow()

        val rootView = findViewById<ViewGroup>(R.id.containerLayout)
        setContainerView(rootView)
    }

    /**
     * Clears the flag together with the instance, so a recreated activity handles its launch
     * intent in onResume again.
     */
    override fun onDestroy() {
        hasNewIntent = false
        super.onDestroy()
    }

    /**
     * getIntent() is not replaced here, so the new intent is handled directly and the flag keeps
     * onResume from handling the old one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(MainActivity::class.java.simpleName, "onNewIntent called")
        hasNewIntent = true
        handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * SettingsActivity is opened for the settings item, but every selection still falls through to
     * super, and the result comes from there.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        if (id == R.id.action_settings) {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Codes 32 and 33 post a MigrationDoneEvent once the read permission is actually held. Code 1
     * and any single-permission result are then turned into a toast (rationale still available) or
     * a dialog leading to app settings. setFirstStartPrefs is retried at the end because storage
     * may have just become readable.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only READ_EXTERNAL_STORAGE is checked, although code 32 also asks for
        // WRITE_EXTERNAL_STORAGE.
        if (requestCode == storagePermissionRequestCode) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                EventBus.getDefault().post(ScopedStorage.MigrationDoneEvent())
            }
        }
        if (requestCode == mediaPermissionRequestCode) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                EventBus.getDefault().post(ScopedStorage.MigrationDoneEvent())
            }
        }
        // Compared below with permissions[0] and passed to the rationale checks, so it must be the
        // same string that handleIntent and handleIntentPermissions put in the request.
        val storagePermission = ScopedStorage.StorageUtils.storagePermission

        // This branch handles only request code 1, the combined request. Index 0
        // and 1 are read as RECORD_AUDIO and the storage permission, the order used in
        // handleIntent. After a denial, a false rationale result normally means the user chose not
        // to be asked again. In that case a dialog leading to the app settings screen is shown
        // instead of a toast.
        if (requestCode == 1 && permissions.size > 1 && grantResults.size > 1) {
            // Example: both microphone and storage denied, with neither rationale available, leads
            // to the unified dialog. If either rationale is still available, only the unified
            // toast is shown.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        storagePermission
                    ) || ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    showToast(R.string.permission_unified_toast)
                } else {
                    DialogHelper.showUnifiedPermissionDialog(
                        this,
                        object : DialogHelper.DialogCallback {
                            override fun onPositive(dialog: MaterialDialog) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }

                            override fun onNegative(dialog: MaterialDialog) {
                                // Here the dialog is dismissed explicitly on the negative action.
                                // The other two dialogs in this branch leave onNegative empty.
                                DialogHelper.dismissSafely(dialog)
                            }
                        })
                }
            }

            // Index 0 denied, index 1 granted. The toast is shown when the mic rationale is true
            // or the storage rationale is true; otherwise the dialog is shown.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) || ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        storagePermission
                    )
                ) {
                    showToast(R.string.permission_microphone_toast)
                } else {
                    // Microphone denied while storage was granted.
                    DialogHelper.showMicPermissionDialog(
                        this,
                        object : DialogHelper.DialogCallback {
                            override fun onPositive(dialog: MaterialDialog) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }

                            override fun onNegative(dialog: MaterialDialog) {}
                        })
                }
            }

            // Index 0 granted, index 1 denied. The toast is shown when the storage rationale is
            // true or the mic rationale is true; otherwise the dialog is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        storagePermission
                    ) || ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    showToast(R.string.permission_storage_toast_save)
                } else {
                    // For a storage denial the phone-permission dialog is the one shown.
                    DialogHelper.showPhonePermissionDialog(
                        this,
                        object : DialogHelper.DialogCallback {
                            override fun onPositive(dialog: MaterialDialog) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }

                            override fun onNegative(dialog: MaterialDialog) {}
                        })
                }
            }
        }

        // This block is reached for any request of exactly one permission, whatever its request
        // code. Code 32 asks for two permissions, so its results never get here.
        if (permissions.size == 1 && grantResults.size == 1) {
            if (permissions[0] == storagePermission && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission)) {
                    showToast(R.string.permission_storage_toast_save)
                } else {
                    DialogHelper.showPhonePermissionDialog(
                        this,
                        object : DialogHelper.DialogCallback {
                            override fun onPositive(dialog: MaterialDialog) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }

                            override fun onNegative(dialog: MaterialDialog) {
                                DialogHelper.dismissSafely(dialog)
                            }
                        })
                }
            }

            if (permissions[0] == Manifest.permission.RECORD_AUDIO && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    showToast(R.string.permission_microphone_toast)
                } else {
                    DialogHelper.showMicPermissionDialog(
                        this,
                        object : DialogHelper.DialogCallback {
                            override fun onPositive(dialog: MaterialDialog) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }

                            override fun onNegative(dialog: MaterialDialog) {}
                        })
                }
            }
        }
        // Runs after every permission result, so the first-start defaults are written as soon as
        // storage becomes readable.
        setFirstStartPrefs()
    }

    /**
     * An IllegalArgumentException from super.onResume or handleIntent is swallowed. logSession and
     * checkForUpdate still run after it.
     */
    override fun onResume() {
        try {
            super.onResume()
            if (!hasNewIntent) handleIntent(intent)
        } catch (e: IllegalArgumentException) {
            // Ignored
        }
        logSession()
        checkForUpdate()
    }

    /**
     * The dialog is dismissed and the reference cleared, so the next rating prompt builds a fresh
     * RatingDialog.
     */
    override fun onStop() {
        super.onStop()
        ratingDialog?.let {
            it.dismiss()
            ratingDialog = null
        }
    }

    /**
     * Requests the storage permissions and, when launched with "myMethod", the recording permissions.
     */
    private fun handleIntentPermissions(savedInstanceState: Bundle?) {
        // The storage request runs on every onCreate, including recreation, unless the recording
        // request below, which runs only on a fresh start, was sent instead.
        var recordingRequested = false

        // A null bundle means a fresh start rather than recreation. The recording request
        // therefore never repeats after, for example, a rotation.
        if (savedInstanceState == null) {
            val extras = intent?.extras
            val methodName = extras?.getString("methodName")

            if (methodName == "myMethod") {
                val scoped = ScopedStorage.StorageUtils
                val storagePermission = scoped.storagePermission
                val permissions = arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    storagePermission
                )
                // Request code 1 is sent only when the two permissions are not both held and
                // isFirstTimeMigration returns false.
                if (!hasPermissions(permissions) && !scoped.isFirstTimeMigration(
                        this
                    )
                ) {
                    // Uses the same order as handleIntent: RECORD_AUDIO at index 0 and the storage
                    // permission at index 1, which is what onRequestPermissionsResult reads for
                    // code 1.
                    ActivityCompat.requestPermissions(this, permissions, 1)
                    recordingRequested = true
                }
            }
        }
        // On a fresh "myMethod" launch that sent code 1, the storage-only request is skipped, so
        // two permission requests are never made at once.
        if (!recordingRequested) requestStoragePermissions()
    }

    private fun requestStoragePermissions() {
        // On API 33 and above only READ_MEDIA_AUDIO is requested; READ_EXTERNAL_STORAGE is
        // requested below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
                requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_AUDIO),
                    mediaPermissionRequestCode
                )
            }
        } else if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // WRITE_EXTERNAL_STORAGE is requested together with READ under code 32, but only READ
            // is checked in the result handler.
            requestPermissions(arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                storagePermissionRequestCode
            )
        }
    }

    /**
     * Returns at once when FIRST_START is already true in that preferences file. Otherwise it acts
     * only when StorageHelper reports readable storage: it sets FIRST_START, then stores the
     * external storage root plus "/Recorder" as the default save location under pref_location_key.
     * For example, "/storage/emulated/0" becomes "/storage/emulated/0/Recorder". Because of the
     * early return, the location is written once; later calls leave a user-chosen location alone.
     * commit() writes synchronously.
     */
    private fun setFirstStartPrefs() {
        val activatedSharedPreferences = getSharedPreferences("callidentifier.record.voice;", MODE_PRIVATE)
        if (activatedSharedPreferences != null) {
            if (activatedSharedPreferences.getBoolean("FIRST_START", false)) {
                return
            }
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val storageHelper = StorageHelper()
        if (storageHelper.isStorageReadable()) {
            Log.d(TAG, "Setting prefs after permissions")
            val activatedSharedPreferences = getSharedPreferences("callidentifier.record.voice;", MODE_PRIVATE)
            if (activatedSharedPreferences != null) {
                val editor = activatedSharedPreferences.edit()
                if (editor != null) {
                    editor.putBoolean("FIRST_START", true)?.commit()
                }
            }
            val defaultSavePath = Environment.getExternalStorageDirectory().absolutePath + "/Recorder"
            if (sharedPreferences != null) {
                val editor = sharedPreferences.edit()
                if (editor != null) {
                    editor.putString(resources.getString(R.string.pref_location_key), defaultSavePath)?.commit()
                }
            }
        }
    }

    /**
     * A cache expiration of 0 makes every fetch go to the server. The listener is registered with
     * the activity, so the Tasks API removes it when the activity stops.
     */
    private fun fetchRemoteConfig() {
        remoteConfig?.fetch(0)?.addOnCompleteListener(this
        ) { task -> activateOnSuccess(this, task) }
    }

    /**
     * Activation happens only after a successful fetch. On failure, reads keep returning the
     * defaults or the values activated earlier.
     */
    private fun activateOnSuccess(activity: MainActivity, task: Task<*>) {
        if (task.isSuccessful) {
            val rc = activity.remoteConfig
            rc?.activate()
        }
    }

    /**
     * The settings and defaults calls are asynchronous and are not awaited before the fetch.
     * Values read before activation, such as in_app_rating_controller, come from the defaults or
     * from an earlier activation.
     */
    private fun initRemoteConfig() {

        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig?.setConfigSettingsAsync(configSettings)
        remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
        fetchRemoteConfig()
    }

    /**
     * Each extra is one-shot: it is set back to false on the same intent after use, so repeated
     * onResume calls with that intent do nothing. go_to_last_record_details takes precedence over
     * go_to_player_tab, and both are read only when the intent has extras.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val goToLastRecordDetails = intent.getBooleanExtra("go_to_last_record_details", false)
                if (intent.getBooleanExtra("go_permission", false)) {
                    intent.putExtra("go_permission", false)
                    val methodName = intent.extras?.getString("methodName")
                    if (methodName != null && methodName == "myMethod") {
                        val scoped = ScopedStorage.StorageUtils
                        val storagePermission = scoped.storagePermission
                        val permissions = arrayOf(
                            Manifest.permission.RECORD_AUDIO,
                            storagePermission
                        )
                        // && binds tighter than ||, so the request is sent when RECORD_AUDIO is
                        // missing, or when storage is missing and isFirstTimeMigration returns
                        // false.
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(
                                this,
                                storagePermission
                            ) != PackageManager.PERMISSION_GRANTED && !scoped.isFirstTimeMigration(this)
                        ) {
                            ActivityCompat.requestPermissions(this, permissions, 1)
                        }
                    }
                }
                if (goToLastRecordDetails) {
                    intent.putExtra("go_to_last_record_details", false)
                    // Posted to the pager so it runs after the pager has been laid out and its
                    // fragments exist.
                    pager?.post { selectPlayerTab(this) }
                } else if (intent.getBooleanExtra("go_to_player_tab", false)) {
                    intent.putExtra("go_to_player_tab", false)
                    pager?.setCurrentItem(1)
                }
            }
        }
    }

    /**
     * Jumps to page 1 without animation, then casts the fragment at the current index to
     * PlayerFragment. This relies on fragments holding the PlayerFragment at index 1.
     */
    private fun selectPlayerTab(activity: MainActivity) {
        activity.pager?.setCurrentItem(1, false)
        (activity.fragments.get(activity.pager!!.currentItem) as PlayerFragment).playFirstWithDelay()
    }

    /**
     * Any exception from MobileAds.initialize is printed and dropped, so the splash is still
     * installed and onCreate continues.
     */
    private fun initAds() {
        try {
            MobileAds.initialize(this)
        } catch (e: Exception){
            e.printStackTrace()
        }
        installSplash()
    }


    /**
     * The start time is exposed through getSplashStartTime. The exit animation replaces the
     * default splash exit.
     */
    private fun installSplash() {
        val splashScreen = installSplashScreen()
        splashStartTime = System.currentTimeMillis()
        // The condition is polled; the splash stays until keepSplash turns false, either in the
        // opt-in callback onCancelled() or through setKeepSplash.
        splashScreen.setKeepOnScreenCondition {
            keepSplash
        }
        splashScreen.setOnExitAnimationListener {
            animateSplashExit(it)
        }
    }

    // -------------------------------------------------------------------------
    // SPLASH SCREEN
    // -------------------------------------------------------------------------
    private var keepSplash = true

    /**
     * The icon and the whole splash fade to transparent over 500 ms. The splash is removed only
     * when the view's fade ends, so it stays on top until then.
     */
    private fun animateSplashExit(splashProvider: SplashScreenViewProvider) {
        splashProvider.iconView.animate().alpha(0f).setDuration(500)
        splashProvider.view.animate().alpha(0f).setDuration(500).withEndAction {
            removeSplash(splashProvider)
        }
    }

    private fun removeSplash(splashProvider: SplashScreenViewProvider) {
        splashProvider.remove()
    }


    /**
     * Reads the singleton each time, so it reflects whatever value is active at the moment of the
     * call.
     */
    private fun isInAppRatingEnabled(): Boolean {
        return FirebaseRemoteConfig.getInstance()
                .getValue("in_app_rating_controller").asBoolean().also {
                    Log.d("config_in_app_rating", "$it")
                }
    }

    /**
     * The daily event is sent when hasPassedMidnight holds or the stored time is 0L; the session
     * event is sent when isActiveForTenMinutes holds or the stored time is 0L. saveCurrentTime
     * runs after both checks, so they see the value stored by the previous call.
     */
    private fun logSession() {
        if (sessionLogs.hasPassedMidnight(System.currentTimeMillis()) || sessionLogs.getCurrentTime() == 0L) {
            sessionLogs.sendDauEvent()
            sessionLogs.saveMidnightTime()
            Log.d("SessionLogs", "dauLogged")
        }

        if (sessionLogs.isActiveForTenMinutes(System.currentTimeMillis()) || sessionLogs.getCurrentTime() == 0L) {
            sessionLogs.sendSessionEvent()
            Log.d("SessionLogs", "session logged")
        }

        sessionLogs.saveCurrentTime()
    }


    /**
     * Adds two tabs and draws a 2×1 gray divider with 30 px padding between the tab views. Swiping
     * is disabled, so pages change only through tab selection or setCurrentItem calls. The
     * page-change and tab listeners keep the tabs and pages in step.
     */
    private fun setupTabs() {
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addTab(
            tabLayout.newTab().setText(
                getString(R.string.title_section1)
            )
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(
                getString(R.string.title_section2)
            )
        )
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        val layout = tabLayout.getChildAt(0)
        if (layout is LinearLayout) {
            layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val drawable = GradientDrawable()
            drawable.setColor(resources.getColor(android.R.color.darker_gray))
            drawable.setSize(2, 1)
            layout.dividerPadding = 30
            layout.dividerDrawable = drawable
        }
        pager = findViewById<ViewPager2?>(R.id.pager)
        pager?.isUserInputEnabled = false
        val adapter =
            TabsAdapter(this, tabLayout.getTabCount(), fragments)
        pager?.setAdapter(adapter)
        fragments = adapter.fragmentList
        RemoteConfigLoader.initialize(this)
        // Page changes made in code, such as setCurrentItem(1) in handleIntent, are mirrored to
        // the tabs here. selectTab then fires onTabSelected, which updates selectedTab.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val playerFragment = fragments.firstOrNull { it is PlayerFragment } as? PlayerFragment
                // Until the player page has a view (as on the first layout) there is no sheet to hide.
                if (position == 0) playerFragment?.takeIf { it.view != null }?.setBottomSheetVisible(false)
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val prevTab = selectedTab
                selectedTab = tab!!.position
                pager!!.setCurrentItem(tab.position)
                // For example, leaving the player (prevTab 1) for tab 0 runs the rating checks.
                // Moving from 0 to 1, or reselecting a tab, never does.
                if (prevTab == 1 && tab.position == 0) {
                    if (isInAppRatingEnabled() && shouldShowRating()) {
                        showRatingDelayed()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * The app name is wrapped in a white font tag and rendered through Html.fromHtml to color the
     * title. The launcher icon is used as the logo.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.title = Html.fromHtml(
            "<font color=\"#FFFFFF\">" + getString(
                R.string.in_app_name
            ) + "</font>"
        )
        ab?.setLogo(R.mipmap.ic_launcher)
    }

    /**
     * Sets the status bar color first. Then, when this activity is not the task root, it finishes
     * for an onAppIconClick launch or for a launcher MAIN intent, because an existing task already
     * holds the app. onCreate checks isFinishing and stops.
     */
    private fun checkLaunchIntent() {
        val window = window
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // finally change the color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(this.resources.getColor(R.color.colorStatusBar))
        if (intent != null) {
            if (!isTaskRoot) {
                if (intent.getBooleanExtra("onAppIconClick", false)) {
                    Log.d(TAG, "finishing activity onCreate() for aftercall launch")
                    finish()
                    return
                }
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
                    Log.d(TAG, "finishing activity onCreate() for double launch")
                    finish()
                    return
                }
            }
        }
    }

    /**
     * Waits 1000 ms on the current thread's looper. The state is checked again when the delay ends
     * because the activity may have finished or stopped in the meantime.
     */
    private fun showRatingDelayed() {
        Handler().postDelayed(Runnable {
            if (!isFinishing && !isDestroyed && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                showRatingDialog(
                    this
                )
            }
        }, 1000)
    }

    /**
     * Every dismissal goes through markRatingShown, so closing the dialog for any reason counts as
     * one cancel. The dialog is stored for onStop.
     */
    private fun showRatingDialog(activity: MainActivity) {
        val rd = RatingDialog(activity)
        rd.setParentContext(activity)
        rd.setDismissListener {
            markRatingShown(
                activity
            )
        }
        rd.show()
        activity.ratingDialog = rd
    }

    /**
     * The count and time written here are what shouldShowRating uses to space out later prompts.
     */
    private fun markRatingShown(activity: MainActivity) {
        RatingPrefs.incrementRatingCancelCount(activity)
        RatingPrefs.setRatingCancelTime(activity, System.currentTimeMillis())
    }

    /**
     * Shown bottom-center, raised by 70 dp converted to pixels, for example 140 px at density 2.0.
     */
    private fun showToast(text: Int) {
        val t = Toast.makeText(this, text, Toast.LENGTH_SHORT)
        t.setGravity(Gravity.BOTTOM.or(Gravity.CENTER), 0, dpToPx(70))
        t.show()
    }

    /**
     * runThirdparties with "OnCreate" runs right after the opt-in is launched, not after it
     * completes. onCompleted records acceptance and sets the AppLovin do-not-sell flag from the
     * opt-in status, consent to true and age restriction to false.
     */
    private fun showOptinFlow() {
        OptinLauncher.OptinSetter.storeValue(
            this,
            resources.getString(R.string.optin_theme_header_welcome)
        )
        // Callback onCancelled() sets pendingAftercall and clears keepSplash, which lets the splash exit.
        // Callback onScreenChanged() starts OptinLocationTask off the main thread only for LOCATION_SCREEN.
        OptinLauncher.showOptinWithListener(this, 0, object : OptinListener() {
            override fun onCompleted() {
                super.onCompleted()
                DeveloperFeatureHandler.setOptinAccepted(applicationContext, true)
                AppLovinPrivacySettings.setDoNotSell(OptinLauncher.OptinStatus.isOptedIn(this@MainActivity), this@MainActivity)
                AppLovinPrivacySettings.setHasUserConsent(true, this@MainActivity)
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, this@MainActivity)
                CellRebelSender.getInstance().sendStateEvent(this@MainActivity, 0)
            }

            override fun onScreenChanged(screen: OptinListener.OptinScreen?) {
                super.onScreenChanged(screen)
                if (screen == OptinListener.OptinScreen.LOCATION_SCREEN) {
                    OptinLocationTask(this@MainActivity).execute()
                }
            }

            override fun onCancelled() {
                super.onCancelled()
                pendingAftercall = true
                keepSplash = false
            }

            override fun onPermissionResult(name: String?, status: OptinListener.PermissionStatus?) {
                super.onPermissionResult(name, status)
            }
        })
        ThirdPartyManager.runThirdparties(this, "OnCreate")
    }

    /**
     * Requires that the app is not rated and a recording exists. With fewer than 3 cancels, the
     * last cancel must be over 24 hours ago; with 3 or more, over 7 days ago. Example: 2 cancels,
     * last one 30 hours ago, gives true. 3 cancels, last one 3 days ago, gives false. When the
     * count is 0, a first-dialog stat is also sent.
     */
    private fun shouldShowRating(): Boolean {
        if (!RatingPrefs.isRated(this) && RatingPrefs.isRecordingMade(this)) {
            if (RatingPrefs.getRatingCancelCount(this) < 3) {
                if (RatingPrefs.getRatingCancelTime(this) < System.currentTimeMillis() - TimeUnit.HOURS.toMillis(
                        24
                    )
                ) {
                    if (RatingPrefs.getRatingCancelCount(this) == 0){
                        DeveloperFeatureHandler.sendStat("first_rating_dialog_shown", "IN_APP_EVENT")
                    }
                    return true
                }
            } else {
                if (RatingPrefs.getRatingCancelTime(this) < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                        7
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * These accessors let other components read and change the splash, aftercall and launch-intent
     * state. Setting keepSplash to false lets the polled splash condition release the splash.
     */
    fun setPendingAftercall(value: Boolean) {
        pendingAftercall = value
    }

    fun getSplashStartTime(): Long? = splashStartTime

    fun setKeepSplash(value: Boolean) {
        keepSplash = value
    }

    fun isFromAftercall(): Boolean = intent.getBooleanExtra("fromAftercall", false)

    fun isActivityResultReceived(): Boolean = activityResultReceived

    fun isPendingAftercall(): Boolean = pendingAftercall

    /**
     * Ad state shared with the fragments' app-open ad: when an ad was last asked for, and whether
     * one is loading or on screen.
     */
    private var lastAdCallTime = 0L
    private var adLoading = false

    fun getLastAdCallTime(): Long = lastAdCallTime

    /**
     * Only a true value stamps lastAdCallTime; setting false keeps the last stamp. isAdShowing
     * returns the same flag, so it reads true during loading as well.
     */
    fun setAdLoading(loading: Boolean) {
        if (loading) lastAdCallTime = System.currentTimeMillis()
        adLoading = loading
    }

    fun isAdShowing(): Boolean = adLoading

    /**
     * While enabled, back moves the whole task to the background instead of finishing this
     * activity.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            this@MainActivity.moveTaskToBack(true)
        }
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val MAVLINK_ADS_KEY = "USE_MAVLINK_ADS"

        /**
         * Uses the system display density and truncates the product; for example, 70 dp at density
         * 2.625 gives 183.75, which becomes 183 px.
         */
        fun dpToPx(dp: Int): Int {
            val density = Resources.getSystem().displayMetrics.density
            return (dp * density).toInt()
        }
    }
}
