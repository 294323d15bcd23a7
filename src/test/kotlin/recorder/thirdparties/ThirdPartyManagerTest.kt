package recorder.thirdparties

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import com.calldorado.optin.DoNotSellMyDataActivity
import com.calldorado.optin.OptinConfig
import com.calldorado.optin.model.PrivacyRegulation
import com.calldorado.optin.ThirdPartyConstants.Providers
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner
import com.calldorado.util.third_party.ThirdPartyListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.raltatia.sdk.domain.RaltatiaSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import recorder.StartApp

/**
 * J8: ThirdPartyManager.runThirdparties starts the partners that the user's location consent, an
 * unrefused sale of their data and each
 * partner's remote-config flag allow and stops the others; the SDK's delete-my-data runs the host's
 * cleaner (DeleteUserDataCommunicator), which clears them. Seen in the partner stand-ins' state.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val flags = mapOf(Providers.ELNEZO to "cu_enabled", Providers.OPEN_SIGNAL to "os_enable",
        Providers.OUTLOGIC to "outlogic_enable", Providers.CELLREBEL to "cellrebel_enable")

    @Before
    fun setUp() {
        OptinConfig::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The remote-config values in force (as defaults: nothing is fetched here). */
    private fun remoteConfig(values: Map<String, Any>) {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values)
        repeat(200) { if (!task.isComplete) { Thread.sleep(10); StartApp.idle() } }
    }

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Each partner's running state as its stand-in keeps it; OutLogic's is the gate OutLogicHelper starts or stops the lookup by. */
    private fun running() = mapOf(
        Providers.ELNEZO to prefs("elnezo_sdk").getBoolean("data_collection_enabled", false),
        Providers.OPEN_SIGNAL to RaltatiaSdk.m(app),
        Providers.OUTLOGIC to ThirdPartyManager.isProviderEnabled(app, Providers.OUTLOGIC),
        Providers.CELLREBEL to prefs("cellrebel_sdk").getBoolean("tracking", false)
    )

    @Test
    fun runThirdpartiesStartsThePartnersWithLocationConsentAndStopsThemWhileTheUserRefusesTheSale() {
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        repeat(200) { if (!defaults.isComplete) { Thread.sleep(10); StartApp.idle() } }
        OptinConfig.getInstance(app).setLocationConsentGiven(true)
        ThirdPartyManager.runThirdparties(app, "optin")
        assertEquals(flags.keys.associateWith { true }, running())
        // Elnezo got the user's consent answer with the consent notice's text
        assertEquals(app.getString(R.string.negative_button_text), prefs("elnezo_sdk").getString("consent_text", null))

        // "Do not sell or share my data" turned on and confirmed, then off again; the next run follows it
        val intent = Intent(app, DoNotSellMyDataActivity::class.java).putExtra("legislation", PrivacyRegulation.CCPA)
        val doNotSell = Robolectric.buildActivity(DoNotSellMyDataActivity::class.java, intent).setup().get()
        val switch = doNotSell.findViewById<SwitchCompat>(R.id.checkbox)
        switch.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ccpa_alert_dialog_button1).performClick()
        ThirdPartyManager.runThirdparties(app, "OnCreate")
        assertEquals(flags.keys.associateWith { false }, running())
        switch.performClick()
        ThirdPartyManager.runThirdparties(app, "OnCreate")
        assertEquals(flags.keys.associateWith { true }, running())
    }

    @Test
    fun eachPartnerRunsOnlyWithLocationConsentNoRefusedSaleAndItsOwnRemoteFlag() {
        for ((location, refused) in listOf(true to false, false to false, true to true)) {
            OptinConfig.getInstance(app).setLocationConsentGiven(location)
            OptinConfig.getInstance(app).setSellMyInfoEnabled(refused)
            for ((off, key) in flags) {
                remoteConfig(flags.values.associateWith { it != key })
                ThirdPartyManager.runThirdparties(app, "Firebase")
                val expected = flags.keys.associateWith { location && !refused && it != off }
                assertEquals("location $location, refused $refused, $key off", expected, running())
                // the gate the daily events go by agrees (DAUAlarmReceiver)
                assertEquals("location $location, refused $refused, $key off", expected, flags.keys.associateWith { ThirdPartyManager.isProviderEnabled(app, it) })
            }
        }
    }

    @Test
    fun theSdksDeleteMyDataRunsTheHostsCleanerWhichClearsThePartners() {
        remoteConfig(flags.values.associateWith { true })
        OptinConfig.getInstance(app).setLocationConsentGiven(true)
        ThirdPartyManager.runThirdparties(app, "optin")

        // the SDK's delete-my-data (SearchRepository.deleteMyData) runs the cleaner named by third_party_cleaner_class
        val cleaner = Class.forName(app.getString(R.string.third_party_cleaner_class)).getConstructor().newInstance() as CalldoradoThirdPartyCleaner
        val results = mutableListOf<String>()
        cleaner.doCleaningWork(app, object : ThirdPartyListener {
            override fun onAllDone() { results += "done" }
            override fun onAllFail() { results += "fail" }
        })
        assertEquals(listOf("done"), results)
        assertFalse(RaltatiaSdk.m(app))
        assertTrue(prefs("raltatia_sdk").all.keys.none { it != "collecting" })
        assertTrue(prefs("cellrebel_sdk").all.isEmpty())
        // Elnezo was told the consent is withdrawn, from the settings, with the delete text
        assertFalse(prefs("elnezo_sdk").getBoolean("consent_granted", true))
        assertEquals("SETTINGS", prefs("elnezo_sdk").getString("consent_flow", null))
        assertEquals(app.getString(R.string.cdo_delete_data_string), prefs("elnezo_sdk").getString("consent_text", null))
    }
}
