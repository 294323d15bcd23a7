package recorder.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import com.google.android.gms.ads.StandInAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import recorder.MainActivity
import recorder.StartApp
import java.util.concurrent.Executors

/**
 * J9, the app's in-app ads from its start: the native ad of tab 0 through AdLoadingWaterfall in the order of
 * remote config config_in_app_adkey, and the app-open ad of in_app_appopen_ads.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Remote config values as the app finds them once fetched and activated (they win over the defaults). */
    private fun activateRemoteConfig(values: Map<String, String>) {
        val file = "frc_${FirebaseApp.getInstance().options.applicationId}_firebase_activate.json"
        val cache = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(), ConfigStorageClient.getInstance(context, file))
        val task = cache.put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
        for (i in 0 until 200) if (!task.isComplete) Thread.sleep(10)
        assertTrue(task.isSuccessful)
    }

    private fun adKeys(priority: String) = mapOf("config_in_app_adkey" to
            """{"AdProviderPriority":"$priority","Adkey":{"Admob":"admob-native","AppLovin":"applovin-native","AdManager":"admanager-native"}}""")

    private fun adArea(activity: Activity) = activity.findViewById<ViewGroup>(R.id.mopubAd_frame_container)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun tab0ShowsTheNativeAdAfterTheFirstLoaderFails() {
        // AdMob first, with no unit in the config: it fails and the waterfall moves on to Ad Manager
        activateRemoteConfig(mapOf("config_in_app_adkey" to
                """{"AdProviderPriority":"2-1","Adkey":{"AdManager":"admanager-native","Admob":""}}"""))
        val main = StartApp.startApp(null, null).first() as MainActivity
        for (i in 0 until 5) { if (adArea(main).childCount > 0) break; StartApp.idle() }
        val ad = adArea(main).getChildAt(0)
        assertTrue(ad is NativeAdView)
        assertTrue(texts(ad).containsAll(listOf(StandInAd.HEADLINE, StandInAd.BODY, StandInAd.CALL_TO_ACTION)))
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.native_icon_view).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_placeholder_shimmer).visibility)
        // Ad Manager's view: the layout's own "Ad" label (AdMob's loader would swap it for its grey one)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.google_native_ad_attribution).visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.facebook_native_ad_attribution).visibility)
    }

    @Test
    fun appOpenAdShowsOnceTheOptinHasReturnedNotOverIt() {
        activateRemoteConfig(mapOf("in_app_appopen_ads" to """{"enable":true,"admobkey":"appopen-unit"}"""))
        // the opt-in is still on top when the ad arrives: not shown
        StartApp.startApp(null, null)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // the next start: the opt-in hands its result back before the ad arrives, which then shows
        ShadowChoreographer.setPaused(true)
        StartApp.bindAppServices(context as Application)
        val start = Robolectric.buildActivity(MainActivity::class.java,
                context.packageManager.getLaunchIntentForPackage(context.packageName)).create()
        val optin = shadowOf(start.get()).nextStartedActivityForResult
        shadowOf(start.get()).receiveResult(optin.intent, Activity.RESULT_OK, null)
        start.start().resume().visible()
        StartApp.idle()
        StartApp.idle()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(StandInAd.HEADLINE, dialog.title)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun waterfallFollowsThePriorityOfTheConfigAndStopsAtABadEntry() {
        activateRemoteConfig(adKeys("3-1"))
        assertEquals(listOf(AdKey("AdManager", "admanager-native"), AdKey("Admob", "admob-native")), createWaterfallFromFirebaseConfig())
        // a number out of range ends the list; the entries before it stay
        activateRemoteConfig(adKeys("2-7-1"))
        assertEquals(listOf(AdKey("AppLovin", "applovin-native")), createWaterfallFromFirebaseConfig())
        activateRemoteConfig(mapOf("config_in_app_adkey" to """{"AdProviderPriority":"","Adkey":{"Admob":"admob-native"}}"""))
        assertEquals(emptyList<AdKey>(), createWaterfallFromFirebaseConfig())
    }
}
