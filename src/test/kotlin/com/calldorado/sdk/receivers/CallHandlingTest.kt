/*
 * Drives the SDK's call handling end to end under Robolectric: phone-state broadcasts go in, and
 * each test reads what comes out. The outputs are the overlay's Compose texts, sent broadcasts and
 * started activities, the last-call and call-history rows, the event store, and the request log of
 * a local search server. The companion starts that server once per class on a free port. setUp
 * points the search URL at it, grants permissions, installs the contacts provider, writes the
 * remote config and binds the needed services; tearDown clears the opt-in and destroys those
 * services. Every phoneState call ends in settle, which advances the main looper in bounded
 * rounds, reports a network to new callbacks and stops early once a given condition holds.
 */
package com.calldorado.sdk.receivers

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LiveData
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseHolder
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.localDB.dao.LastCallerDao
import com.calldorado.sdk.localDB.dao.LiveDataDao
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.services.CalldoradoForegroundService
import com.calldorado.sdk.ui.CallerIDActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import telmefen.core.ConfigStore
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import recorder.startStandInServer

/**
 * J11 from the component Android starts: PHONE_STATE broadcasts reach PhoneStateReceiver (manifest), which starts
 * the SDK, accepts the opt-in (READ_PHONE_STATE granted) and hands the call to CalldoradoForegroundService; the
 * caller-id search goes to the stand-in server (stubs/servers/StandInServers.java) started here.
 */
@RunWith(RobolectricTestRunner::class)
class CallHandlingTest {

    /** The phone's contacts: one entry, looked up the way PhoneLookup answers. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.NUMBER)).apply {
                // Only the digits of the lookup path are compared, so any formatting matches. For
                // "+1 202 555 0123" the filter gives 12025550123, which ends with 5550123 and
                // yields the single row; any other number gives an empty cursor. The !! throws if
                // the URI has no path segment.
                if (uri.lastPathSegment!!.filter(Char::isDigit).endsWith("5550123")) addRow(arrayOf("Anna Berg", "7", "+1 202 555 0123"))
            }
        /**
         * Writes and type queries do nothing here: null or zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Callbacks already told about the network. Set.add returns false for a callback seen before,
     * so settle calls onAvailable on each callback only once across the test.
     */
    private val online = mutableSetOf<ConnectivityManager.NetworkCallback>()

    companion object {
        private lateinit var server: Process
        private lateinit var data: File
        private var port = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port, which is read and released before the
            // server process binds it.
            port = ServerSocket(0).use { it.localPort }
            // The pair holds the server process and its data directory; searches() later reads
            // that directory's server.out.
            startStandInServer(port).let { server = it.first; data = it.second }
        }

        @AfterClass @JvmStatic
        fun stopServer() { server.destroy(); server.waitFor(); data.deleteRecursively() }
    }

    @Before
    fun setUp() {
        // frames run as the clock advances (the caller-id card's animations would spin the looper otherwise)
        ShadowChoreographer.setPaused(true)
        // The search URL is read from the manifest metadata, so it is rewritten to this class's
        // server port before any call reaches the SDK.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .putString("com.calldorado.searchUrl", "http://127.0.0.1:$port/")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // With the overlay permission granted, the caller card is added to the window manager,
        // where overlayTexts finds it.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // Only these two keys are set; config clears everything else. Tests that later call
        // config() with no pairs turn both switches off for the rest of that test.
        config("cdo_wic;enable_callerid" to "true", "cdo_app;should_broadcast_call" to "true")
        // the SDK starts once a process (the first test's Application): it keeps that context, as a process keeps one
        shadowOf(sdk).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Android creates a service when it is bound: Room's invalidation service (the SDK's databases) and the call service
        bind(MultiInstanceInvalidationService::class.java)
        // Binding order follows setUp: Room's invalidation service first, then the call service,
        // each registered before any broadcast is sent.
        bind(CalldoradoForegroundService::class.java)
    }

    /**
     * The Application held by Koin. Because the SDK starts once per process, this can differ from
     * app in later tests, so permissions, the opt-in and overlay windows are set or read on it.
     */
    private val sdk: Application get() = GlobalContext.get().get()
    private val services = mutableListOf<ServiceController<*>>()

    /**
     * Creates the service and registers its binder for this exact intent, so a bindService for
     * that component connects to this instance. The controller is kept so tearDown can destroy it.
     */
    private fun <T : Service> bind(type: Class<T>): ServiceController<T> {
        val intent = Intent(app, type)
        val created = Robolectric.buildService(type, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), created.get().onBind(intent))
        return created.also { services += it }
    }

    @After
    fun tearDown() {
        // The opt-in is stored against the long-lived SDK context, so it is reset here; otherwise
        // the next test would start with it already accepted.
        DeveloperFeatureHandler.setOptinAccepted(sdk, false)
        services.forEach { it.destroy() }
    }

    /** The served remote config, as the analytics SDK keeps it. */
    private fun config(vararg values: Pair<String, String>) {
        // clear() before the puts leaves only the given pairs. commit() writes synchronously, so
        // loadConfig(false) on the next line sees them.
        ConfigStore.INSTANCE.context.getSharedPreferences("configPref", 0).edit().clear().apply { values.forEach { putString(it.first, it.second) } }.commit()
        ConfigStore.INSTANCE.loadConfig(false)
    }

    private fun phoneState(state: String, number: String) {
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
        // The broadcast alone only queues work; settle runs the receiver and what it starts.
        settle()
    }

    /** Main-thread work and the IO/network threads behind it, bounded. */
    private fun settle(until: () -> Boolean = { false }) {
        // Each round advances 100 ms of looper time and sleeps 50 ms of real time. That bounds a
        // wait at 4 s of looper time and about 2 s of wall time. until is checked after each
        // round, so the earliest return is after one round, and with the default condition all 40
        // rounds run.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // the phone is online: the system reports the default network to each new callback
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.filter(online::add).forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            if (until()) return
            Thread.sleep(50)
        }
    }

    /**
     * observeForever makes the LiveData active so its query runs; settle then waits until a value
     * is set or the rounds run out.
     */
    private fun <T> LiveData<T>.now(): T? { observeForever {}; settle { value != null }; return value }
    /**
     * The !! throws if no last-call row arrives within settle's bound.
     */
    private fun lastCall(): LastCallModel = GlobalContext.get().get<LastCallerDao>().observeLast().now()!!

    /**
     * Reads the windows added through the SDK context's window manager. Each window's first child,
     * if it is a Compose root, contributes the Text values of all its semantics nodes,
     * depth-first; other windows contribute nothing.
     */
    private fun overlayTexts(): List<String> {
        val views: List<View> = Shadow.extract<ShadowWindowManagerImpl>(sdk.getSystemService(WindowManager::class.java)).views
        fun texts(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }
        return views.flatMap { v -> ((v as ViewGroup).getChildAt(0) as? ViewRootForTest)?.let { texts(it.semanticsOwner.unmergedRootSemanticsNode) } ?: emptyList() }
    }

    /**
     * Each stored event's accountId holds the event name; at most 500 events are read.
     */
    private fun statNames(): List<String> = DatabaseHolder.INSTANCE.eventsDbHolder.eventsDao().loadEvents(500).map { it.accountId }

    @Test
    fun ringingThenIdleShowsTheServerNameInTheOverlayRecordsTheCallAndStartsTheAftercall() {
        // This number has no contacts row, so the overlay name can only come from the server's
        // search answer.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+12025550147")
        settle { overlayTexts().contains("Riverside Library") }
        assertTrue(overlayTexts().toString(), overlayTexts().contains("Riverside Library"))
        // last picks the most recent result broadcast, so it reflects the finished search rather
        // than an earlier one.
        val result = shadowOf(app).broadcastIntents.last { it.action == "INTENT_TO_CLIENT_SEARCH_ACTION" }
        assertEquals("Riverside Library", result.getStringExtra("INTENT_SEARCH_NAME_KEY"))
        // the caller's name and number go to the host app alone
        assertEquals(app.packageName, result.`package`)

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+12025550147")
        // nextStartedActivity removes the activity from the queue, so a later check in the same
        // test sees only newer starts.
        assertEquals(CallerIDActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(overlayTexts().isEmpty())
        val call = lastCall()
        assertEquals("Riverside Library", call.contact.name)
        assertEquals("+1 202 555 0147", call.contact.formattedNumber)
        assertTrue(call.isIncoming)
        // The call events are written asynchronously, hence the wait before asserting.
        settle { statNames().containsAll(listOf("cdo_call_started", "cdo_call_ended")) }
        assertTrue(statNames().toString(), statNames().containsAll(listOf("cdo_call_started", "cdo_call_ended")))
    }

    /**
     * The server's log persists across the class's tests, so callers compare counts taken before
     * and after an action.
     */
    private fun searches() = File(data, "server.out").readLines().count { it.startsWith("POST /search") }
    /**
     * The DAO is queried on the IO dispatcher and blocks until it answers; the result is null when
     * the number has no history row.
     */
    private fun historyType(number: String) = runBlocking(Dispatchers.IO) { GlobalContext.get().get<LiveDataDao>().findByName(number)?.callType }

    /** The call type comes from the state sequence: ringing->idle missed, ringing->offhook->idle completed, offhook->idle no answer. */
    @Test
    fun theStateSequenceGivesMissedCompletedAndNoAnswer() {
        config()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4520304050")
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+4520304050")
        lastCall().let { assertTrue(it.isIncoming); assertFalse(it.isCompletedCall) }
        settle { historyType("+4520304050") != null }
        assertEquals("missed_call", historyType("+4520304050"))

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4520304051")
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+4520304051")
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+4520304051")
        lastCall().let { assertTrue(it.isIncoming); assertTrue(it.isCompletedCall) }
        // An answered call leaves no history row for the number.
        assertNull(historyType("+4520304051"))

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+4520304052")
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+4520304052")
        lastCall().let { assertFalse(it.isIncoming); assertFalse(it.isCompletedCall) }
        settle { historyType("+4520304052") != null }
        assertEquals("no_answer", historyType("+4520304052"))
    }

    /** A number in the contacts is named from there and never sent to the server; with enable_callerid off nothing is searched. */
    @Test
    fun contactsComeFirstAndTheServerIsAskedOnlyWhenCallerIdIsEnabled() {
        // Both contexts get READ_CONTACTS, since the SDK may be running on a different Application
        // than this test's.
        listOf(app, sdk).forEach { shadowOf(it).grantPermissions(Manifest.permission.READ_CONTACTS) }
        val before = searches()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+12025550123")
        settle { overlayTexts().contains("Anna Berg") }
        assertTrue(overlayTexts().toString(), overlayTexts().contains("Anna Berg"))
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+12025550123")
        assertEquals("Anna Berg", lastCall().contact.name)

        // From here on caller-id search and the call broadcast are off.
        config()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+12025550147")
        // No search ran, so the card shows the raw number as sent.
        assertTrue(overlayTexts().toString(), overlayTexts().contains("+12025550147"))
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+12025550147")
        assertEquals("", lastCall().contact.name)
        // An equal count shows neither call sent a search: the first was named from the contacts
        // provider, and the second had search turned off.
        assertEquals(before, searches())
    }

    /** A number the server doesn't know (404): the card shows the number, the search ends, the after-call still starts. */
    @Test
    fun aNumberTheServerDoesNotKnowShowsTheNumberAndEndsTheSearch() {
        val before = searches()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550001111")
        // Waits both for the server to log the request and for the row to leave the searching
        // state, which a 404 must still reach.
        settle { searches() > before && !lastCall().isSearching }
        assertTrue(overlayTexts().toString(), overlayTexts().contains("+15550001111"))
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+15550001111")
        assertEquals(CallerIDActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        lastCall().let { assertEquals("+15550001111", it.contact.number); assertEquals("", it.contact.name); assertFalse(it.isSearching) }
    }

    /** A search that throws (here: the SDK holds no app context) still ends: the number comes back without a name. */
    @Test
    fun aSearchThatThrowsStillEndsTheSearch() {
        // The context is restored in finally so a throwing search cannot leave later tests without
        // one.
        val context = CalldoradoSdk.api.getContext()
        var found: Contact? = null
        CalldoradoSdk.api.setAppContext(null)
        try { CalldoradoSdk.api.searchCdo("+15550001111") { found = it } } finally { CalldoradoSdk.api.setAppContext(context) }
        // found is asserted with no settle, so the callback must have run by the time searchCdo
        // returns.
        assertEquals("+15550001111", found?.number)
        assertEquals("", found?.name)
    }

    /** A call to an emergency number of the SIM's country (Denmark, MCC 238) starts no after-call. */
    @Test
    fun noAftercallAfterAnEmergencyCall() {
        // The SIM country is set on both contexts' telephony managers, since the SDK may read
        // either.
        listOf(app, sdk).forEach { shadowOf(it.getSystemService(TelephonyManager::class.java)).apply { setSimCountryIso("dk"); setSimOperator("23801") } }
        config()
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "112")
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "112")
        // A null result means no activity was started at all after the call ended.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
