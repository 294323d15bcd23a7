package com.calldorado.sdk.ui

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.calldorado.sdk.ads.AftercallAdController
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.aftercall.ActivityBinding
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.SystemDialogWatcher
import com.calldorado.sdk.ui.ui.aftercall.cards.call_summary.CallSummaryViewModel2
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeFieldAction
import com.calldorado.sdk.ui.ui.aftercall.cards.news.AfterCallNewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.composables.AfterCallContainer
import com.calldorado.sdk.ui.ui.aftercall.composables.AftercallNavigation
import com.calldorado.sdk.ui.ui.aftercall.composables.ScreenRoute
import com.calldorado.sdk.ui.util.UiHelper
import org.koin.android.ext.android.inject
import java.util.UUID

/**
 * The after-call screen. It opens light (the WIC card and an ad) or, for the "only expanded"
 * mode and when opened with an actype (settings' latest call, a notification), on the cards.
 */
class CallerIDActivity : ComponentActivity() {

    private val navigator: AfterCallNavigator by inject()
    private val newsViewModel: NewsViewModel by inject()
    private val afterCallNews: AfterCallNewsViewModel by inject()
    private val callSummaryViewModel: CallSummaryViewModel2 by inject()
    private val config: AfterCallConfig by inject()
    private val adController: AftercallAdController by inject()
    private val systemDialogWatcher: SystemDialogWatcher by inject()

    /** "light_aftercall" or "expanded_aftercall"; the after-call composables switch it. */
    var aftercallType = "light_aftercall"
    var aftercallLoadCount = 0
    val aftercallId: String = UUID.randomUUID().toString()
    private var shownAt = 0L

    /** Milliseconds since the screen was last shown. */
    val visibleTime: Long
        get() = if (shownAt == 0L) 0L else System.currentTimeMillis() - shownAt

    private var pendingNativeFieldAction: NativeFieldAction? = null
    private var pendingNativeFieldCallback: ((Uri) -> Unit)? = null

    private val contentLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { pendingNativeFieldCallback?.invoke(it) }
    }
    private val contactLauncher = registerForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        uri?.let { pendingNativeFieldCallback?.invoke(it) }
    }
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pendingNativeFieldAction?.let { startNativeFieldAction(it) }
    }

    fun getViewModel(): AfterCallNavigator = navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actype = intent.getStringExtra("actype")
        val screenRoute = if (actype != null || config.aftercallMode == AfterCallConfig.AftercallMode.ONLY_EXPANDED) {
            aftercallType = "expanded_aftercall"
            ScreenRoute.Cards
        } else ScreenRoute.Aftercall

        AftercallAdController.resetAllFlags()
        adController.loadAds(applicationContext, true, false)
        adController.bindLifecycle(lifecycle)
        afterCallNews.refreshNewsIfNeeded()
        systemDialogWatcher.register(object : SystemDialogWatcher.CloseListener {
            override fun onHomeKeyPressed() {
                finish()
            }
        })

        setContent {
            AfterCallContainer {
                AftercallNavigation(ActivityBinding(this), screenRoute, navigator, newsViewModel, callSummaryViewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        shownAt = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        adController.pauseExpandedAd()
    }

    override fun onDestroy() {
        systemDialogWatcher.unregister()
        super.onDestroy()
    }

    fun callNumber(number: String) {
        UiHelper.callNumber(this, number)
    }

    /** Runs a native-field request: asks for [permission] first when it is not held, then picks the content. */
    fun launchNativeField(action: NativeFieldAction, permission: String, grantCallback: (uri: Uri) -> Unit) {
        pendingNativeFieldAction = action
        pendingNativeFieldCallback = grantCallback
        if (permission.isNotBlank() && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(permission)
        } else {
            startNativeFieldAction(action)
        }
    }

    private fun startNativeFieldAction(action: NativeFieldAction) {
        when (action) {
            NativeFieldAction.GET_CONTENT -> contentLauncher.launch("*/*")
            NativeFieldAction.PICK_CONTACT -> contactLauncher.launch(null)
        }
    }
}
