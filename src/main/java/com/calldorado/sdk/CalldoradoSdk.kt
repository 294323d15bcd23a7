/*
 * Gives host code one static entry point, the SdkApi companion, over DoraSDK for config and stats,
 * a Koin container, and a Retrofit number-search service. initKoin has to run first: it stores the
 * application context and starts Koin, and both the lazy AfterCallConfig, PreferenceStore and
 * SearchClient lookups and the context-based helpers depend on them. initSdk then starts DoraSDK
 * with version and clid parameters. When DoraSDK calls back, the cdo_custom config group is
 * applied and the ConfigReadyListener is notified. Config getters, stats, retention events and
 * search build on that shared state; most of them catch exceptions and fall back to defaults,
 * empty strings or error callbacks.
 */
package com.calldorado.sdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.calldorado.doralytics.sdk.DoraSDK
import com.calldorado.doralytics.sdk.base.DoraEventValue
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.network.search.SearchClient
import com.calldorado.sdk.network.search.SearchRequestModel
import com.calldorado.sdk.network.search.SearchResponseModel
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.util.getApiToken
import com.calldorado.sdk.util.getAppKey
import com.calldorado.sdk.util.getAppVersion
import com.calldorado.sdk.util.getConnectionSpeed
import com.calldorado.sdk.util.getLegacyClid
import com.calldorado.sdk.util.getNetworkCountryCode
import com.calldorado.sdk.util.getOptinVersionId
import com.calldorado.sdk.util.hasCustomFirebaseReceiver
import com.calldorado.sdk.util.isFirstInstall
import com.calldorado.sdk.util.reportFirstHandshake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatformTools
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CalldoradoSdk {
    /**
     * searchNumber sends results and errors through this interface; onError receives the server's
     * response message, a throwable's message or a fixed text.
     */
    interface SearchCallback {
        fun onResult(name: String?, formattedPhone: String?, spammer: Boolean)
        fun onError(message: String?)
    }

    /**
     * onDoraInitialized calls this first, before the cdo_custom group is applied as custom params,
     * so the listener runs before the clid param is set.
     */
    interface ConfigReadyListener {
        fun onConfigReady()
    }

    /** The settings screen's version row: the token shown and shared is the DoraSDK client key. */
    object FeatureConfigReader {
        fun getApiToken(): String = SdkApi.getClientKey()

        fun reportShare() = SdkApi.sendStat("cdo_settings_token_shared", "CDO_STAT_V7_DATA")
    }

    /**
     * The companion holds state for the whole process: the stored context, the Koin application,
     * the token field and the resolved lazies are shared by every caller.
     */
    companion object SdkApi : DiComponent {
        /** Callers reach the companion as CalldoradoSdk.api. */
        @JvmStatic
        val api: SdkApi
            get() = this

        /**
         * Each lazy resolves from Koin on first access and then keeps that instance, even if
         * initKoin later restarts Koin. The first access therefore has to come after initKoin.
         */
        private val uiLazy: Lazy<AfterCallConfig> =
            lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get(AfterCallConfig::class, null, null) }
        private val preferencesLazy: Lazy<PreferenceStore> =
            lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get(PreferenceStore::class, null, null) }
        private var koin: org.koin.core.KoinApplication? = null
        /**
         * Set by initKoin to the application context. sendStat, sendFirebaseEvent,
         * sendRetentionEvents and searchNumber dereference it with !!, so calling them earlier
         * throws inside their try blocks.
         */
        private var appContext: Context? = null
        /**
         * Only setApiToken writes this field. searchNumber does not read it; it takes its token
         * from the context's getApiToken().
         */
        private var apiToken: String = ""

        private val mUi: AfterCallConfig
            get() = uiLazy.value

        var configReady = false
            private set

        fun getContext(): Context? {
            return appContext
        }

        fun getKoinApp(): org.koin.core.KoinApplication? {
            return koin
        }

        fun setKoin(koin: org.koin.core.KoinApplication?) {
            this.koin = koin
        }

        fun getApiToken(): String {
            return apiToken
        }

        fun setApiToken(apiToken: String) {
            this.apiToken = apiToken
        }

        fun setAppContext(appContext: Context?) {
            this.appContext = appContext
        }

        /**
         * The first call resolves PreferenceStore through Koin, so it throws if Koin has not been
         * started.
         */
        fun getPreferences(): PreferenceStore {
            return preferencesLazy.value
        }

        /**
         * Update the config for the sdk
         */
        fun updateConfigs() {
            // Failures are printed and swallowed, so a caller cannot tell whether the refresh
            // happened.
            try {
                DoraSDK.updateConfigs()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun getClientKey(): String {
            // Stays "" when DoraSDK throws, for example before initSdk.
            var key = ""

            try {
                key = DoraSDK.getClientKey()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return key
        }

        /**
         * If the lookup throws, defaultValue is returned; the same in the Long, String and
         * Boolean variants.
         */
        fun getConfigInt(configGroupName: String, key: String, defaultValue: Int): Int {
            var value = defaultValue

            try {
                value = DoraSDK.getConfigValue(configGroupName, key, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value
        }

        fun getConfigLong(configGroupName: String, key: String, defaultValue: Long): Long {
            var value = defaultValue

            try {
                value = DoraSDK.getConfigValue(configGroupName, key, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value
        }

        fun getConfigString(
            configGroupName: String,
            key: String,
            defaultValue: String?
        ): String {
            var value: String? = defaultValue

            try {
                value = DoraSDK.getConfigValue(configGroupName, key, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The group value wins, then the default, then "". With a null default and a lookup
            // that returns null or throws, the result is "".
            return value ?: defaultValue ?: ""
        }

        fun getConfigBoolean(
            configGroupName: String,
            key: String,
            defaultValue: Boolean
        ): Boolean {
            var result = defaultValue

            try {
                result = DoraSDK.getConfigValue(configGroupName, key, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Initialiazes the SDK with the appropriate api token and app key
         *
         * @param context a context to pass to the SDK
         */
        fun initSdk(context: Context, configReadyListener: ConfigReadyListener?) {
            try {
                // initCalled becomes true here only if DoraSDK runs the init callback before init
                // returns. In that case onDoraInitialized has already dealt with clid.
                var initCalled = false
                val appVersionInfo = getAppVersion(context)
                val clid = getLegacyClid(context)
                // These params are passed to DoraSDK.init. bnid and the app version name and code
                // are always included; clid is added only when it is not blank.
                val hm = hashMapOf<String, Any>(
                    Pair("bnid", "apk-7.0.19.1218"),
                    Pair("app_version_name", appVersionInfo.versionName),
                    Pair("app_version_code", appVersionInfo.versionCode)
                )

                if (clid.isNotBlank()) {
                    hm["clid"] = clid
                }

                // The trailing lambda is DoraSDK's init-complete callback, which leads to
                // onDoraInitialized and the listener.
                DoraSDK.init(
                    context,
                    context.getApiToken(),
                    context.getAppKey(),
                    hm
                ) {
                    onDoraInitialized(configReadyListener, clid, context)
                    initCalled = true
                }

                // Custom params attached by setCustomParams below. app_version_code and
                // app_version_name are assigned twice with the same values, so the later lines
                // leave them unchanged.
                val customParams = HashMap<String, String>()
                customParams["package"] = context.packageName
                customParams["os_version"] = Build.VERSION.SDK_INT.toString()
                customParams["manufacturer"] = Build.MANUFACTURER
                customParams["model"] = Build.MODEL
                customParams["version"] = "7.0.19.1218"
                customParams["optin_version"] = getOptinVersionId(context)
                customParams["app_version_code"] = appVersionInfo.versionCode
                customParams["app_version"] = appVersionInfo.versionName
                customParams["country"] = context.getNetworkCountryCode()
                customParams["bnid"] = "apk-7.0.19.1218"
                customParams["app_version_name"] = appVersionInfo.versionName
                customParams["app_version_code"] = appVersionInfo.versionCode

                // If the callback has not run yet, clid is read from the cdo_custom group. The
                // fallback is the legacy clid, or "b1-" plus the client key when that is blank; a
                // client key of abc gives b1-abc.
                if (!initCalled) customParams["clid"] = DoraSDK.getConfigValue(
                    "cdo_custom",
                    "clid",
                    if (clid.isBlank()) "b1-${DoraSDK.getClientKey()}" else clid
                )

                // When this runs after the callback, this map goes to setCustomParams after the
                // cdo_custom map.
                DoraSDK.setCustomParams(customParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onDoraInitialized(
            configReadyListener: ConfigReadyListener?,
            clid: String,
            context: Context
        ) {
            configReadyListener?.onConfigReady()

            // The whole cdo_custom group becomes the custom params, replacing what was set through
            // the map.
            val customParams = DoraSDK.getConfigGroupMap("cdo_custom")
            DoraSDK.setCustomParams(customParams)

            // A clid missing from the remote group gets the same fallback as in initSdk. The
            // first-install handshake is reported only on the branch where the group already has a
            // clid.
            if (!customParams.containsKey("clid"))
                DoraSDK.setCustomParam(
                    "clid",
                    if (clid.isBlank()) "b1-${DoraSDK.getClientKey()}" else clid
                )
            else {
                if (isFirstInstall(context)) {
                    reportFirstHandshake(preferenceStoreInstance = getPreferences())
                }
            }
        }

        /**
         * Searches for a number.
         *
         * @param number a string with a number you want to search
         */
        fun searchNumber(number: String, shouldUseExecutor: Boolean = false, callback: SearchCallback) {

            try {
                // The AfterCallConfig callerId flag controls whether any lookup happens; when it
                // is off, callers get onError straight away.
                if (!mUi.callerId) {
                    CalldoradoLogger.debug(
                        "searchCDO",
                        "searchCDO: caller id is disabled by the config"
                    )
                    callback.onError("Caller ID lookup is disabled by the cdo config")
                    return
                }

                // A new lazy is built on every call, so the SearchClient is fetched from Koin
                // again for each search rather than cached like the UI config.
                val searchClient: Lazy<SearchClient> =
                    lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get(SearchClient::class, null, null) }
                // shouldUseExecutor picks searchApiExecutor over searchApi on the same client.
                // searchCdo always passes false.
                val searchApi =
                    if (shouldUseExecutor) getSearchService(searchClient).searchApiExecutor
                    else getSearchService(searchClient).searchApi

                // If DoraSDK fails, the client key is "" and the request still goes out with an
                // empty key.
                val clientKey = getClientKey()
                // A null app context throws here. The outer catch prints it and reports it
                // through onError.
                val appKey = getContext()!!.getAppKey()
                val token = getContext()!!.getApiToken()

                // Returns without calling the callback or sending a request.
                if (appKey == null || token == null) {
                    CalldoradoLogger.debug(
                        "searchCDO",
                        "searchCDO: invalid appKey or apiToken, cannot search"
                    )
                    return
                }

                val body = SearchRequestModel(
                    clientKey = clientKey,
                    appKey = appKey,
                    phoneNumber = number
                )

                // enqueue makes the request asynchronous: searchNumber returns before the
                // response, and the callback methods below run later.
                searchApi.search(
                    token, body
                ).enqueue(object : Callback<SearchResponseModel> {
                    override fun onResponse(
                        call: Call<SearchResponseModel>,
                        response: Response<SearchResponseModel>
                    ) {
                        // error stays true only for a successful response with a null body. That
                        // case gets the fixed "Server response not valid" message.
                        var error = true
                        if (response.isSuccessful) {
                            val result = response.body()
                            if (result != null) {
                                val m = result.searchResultModel
                                callback.onResult(
                                    m.name,
                                    m.formattedPhone,
                                    m.isSpam
                                )
                                error = false
                            }
                        } else {
                            // An error answer (e.g. 404 for an unknown number) is reported once.
                            callback.onError(response.message())
                            error = false
                        }
                        if (error) callback.onError("Server response not valid")
                    }

                    // Transport failures such as no connection or a timeout end up here with the
                    // throwable's message, which may be null.
                    override fun onFailure(call: Call<SearchResponseModel>, t: Throwable) {
                        callback.onError(t.message)
                    }

                })
            } catch (e: Exception) {
                // Synchronous failures before the request, such as a null context or Koin not
                // being started, reach onError with the exception message.
                e.printStackTrace()
                callback.onError(e.message)
            }
        }


        /** Searches a number on the server; a found result reaches the callback as a Contact. */
        fun searchCdo(number: String, callback: (Contact) -> Unit) {
            // Turns the callback pair into a single Contact: found results carry the name,
            // formatted number and spam flag, with nulls replaced by "".
            searchNumber(number, false, object : SearchCallback {
                override fun onResult(name: String?, formattedPhone: String?, spammer: Boolean) {
                    callback(Contact(name = name ?: "", number = number, formattedNumber = formattedPhone ?: "", isSpam = spammer))
                }

                override fun onError(message: String?) {
                    CalldoradoLogger.debug("searchCDO", "searchCdo: $message")
                    // the search ends without a name: the caller stays shown by number
                    callback(Contact(number = number))
                }
            })
        }

        /**
         * A method used to send retention events to Firebase
         */
        fun sendRetentionEvents() {
            try {
                val was7DaysRetentionReported =
                    getPreferences().getBoolean("was_7_day_retention_reported", false)
                val was14DaysRetentionReported =
                    getPreferences().getBoolean("was_14_day_retention_reported", false)
                val was30DaysRetentionReported =
                    getPreferences().getBoolean("was_30_day_retention_reported", false)

                // Whole days since the first install, by integer division of milliseconds by
                // 86,400,000. An install 15.9 days ago gives 15.
                val daysSinceInstalled =
                    (System.currentTimeMillis() - this.getContext()!!.packageManager
                        .getPackageInfo(
                            this.getContext()!!.packageName,
                            0
                        ).firstInstallTime) / (1000 * 60 * 60 * 24)

                // Each threshold is sent once and then marked in preferences. At 31 days with
                // nothing reported yet, all three events go out in the same call; at 10 days, only
                // the 7-day event goes out.
                if (daysSinceInstalled >= 7 && !was7DaysRetentionReported) {
                    sendFirebaseEvent(
                        "cdo_7days_retention",
                        "user_active_at_least_7days"
                    )

                    getPreferences().putBoolean("was_7_day_retention_reported", true)
                }

                if (daysSinceInstalled >= 14 && !was14DaysRetentionReported) {
                    sendFirebaseEvent(
                        "cdo_14days_retention",
                        "user_active_at_least_14days"
                    )

                    getPreferences().putBoolean("was_14_day_retention_reported", true)
                }

                if (daysSinceInstalled >= 30 && !was30DaysRetentionReported) {
                    sendFirebaseEvent(
                        "cdo_30days_retention",
                        "user_active_at_least_30days"
                    )

                    getPreferences().putBoolean("was_30_day_retention_reported", true)
                }
            } catch (e: Exception) {
                // Any failure, including a null context, becomes a catched_error stat rather than
                // reaching the caller.
                sendStat(
                    "catched_error",
                    "CDO_STAT_V7_ERROR",
                    hashMapOf("message" to "Calldoradoapplication sendFirebaseEventCdoActiveTime Exception " + e.message)
                )
            }

        }

        /**
         * Method for sending a Firebase event to the client's Firebase,
         * the client must have a broadcast receiver for the custom_firebase_event action
         *
         * @param eventName  the value for firebase eventName parameter
         * @param paramValue the value for firebase paramValue parameter
         */
        fun sendFirebaseEvent(eventName: String, paramValue: String? = "") {
            try {
                val customFirebaseEvent =
                    Intent("custom_firebase_event")

                // Lists every broadcast receiver, in any package, that declares the
                // custom_firebase_event action.
                val resolveInfos =
                    this.getContext()!!.packageManager.queryBroadcastReceivers(
                        customFirebaseEvent,
                        0
                    )

                // hasCustomFirebaseReceiver gates the whole send. When it is false, nothing is
                // broadcast even if receivers were found.
                if (this.getContext()!!.hasCustomFirebaseReceiver()) {
                    for (resolveInfo in resolveInfos) {
                        val activityInfo = resolveInfo.activityInfo
                        val componentName =
                            ComponentName(
                                activityInfo.applicationInfo.packageName, activityInfo
                                    .name
                            )

                        // One Intent object is reused. Its extras are the same on every pass, and
                        // only the component changes per receiver.
                        customFirebaseEvent.putExtra("eventName", eventName)
                        customFirebaseEvent.putExtra("fullText", paramValue)
                        // Setting the component makes each broadcast explicit, so each receiver
                        // that was found gets its own delivery.
                        customFirebaseEvent.component = componentName
                        this.getContext()!!.sendBroadcast(customFirebaseEvent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Sends a stat through DoraSDK.
         * IMPORTANT: Any extra parameters with duplicate keys will be overridden. Some keys are already set internally
         *
         * @param eventName the stat name you want to send
         * @param type an action value of the type of stat category
         * @param extraParams other parameters that are not the default
         * @param revenue Double value for revenue amount in USD. Pass 0.0 if there is no revenue
         */
        fun sendStatEvent(eventName: String, eventType: String, params: HashMap<String, String>) =
            sendStat(eventName, eventType, params)

        /**
         * JvmOverloads lets Java call this with two, three or four arguments, using the defaults
         * for the rest.
         */
        @JvmOverloads
        fun sendStat(
            eventName: String,
            type: String,
            extraParams: HashMap<String, String> = HashMap(),
            revenue: Double = 0.0
        ) {

            try {
                // The work runs on an IO coroutine, so sendStat returns before the event is sent.
                // Errors inside the coroutine are only printed.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // The connection-speed and advertising-id fields are added to extraParams
                        // itself, so a map passed in by the caller is changed. The default
                        // argument creates a new map for each call.
                        val connectionSpeed = getConnectionSpeed(getContext()!!)
                        val adid =
                            getPreferences().getString(
                                "advertising_id",
                                ""
                            )

                        extraParams["up_speed"] = connectionSpeed.upSpeed.toString()
                        extraParams["down_speed"] = connectionSpeed.downSpeed.toString()

                        // A blank advertising id is left out rather than sent as an empty field.
                        if (adid.isNotBlank()) extraParams["adid"] = adid

                        // Revenue goes as micro-units of USD: 0.25 becomes 250000. A value of zero
                        // or less sends a plain event with no value.
                        if (revenue > 0) {
                            DoraSDK.sendEvent(
                                eventName, type,
                                DoraEventValue((revenue * 1000000).toLong(), "USD"), extraParams
                            )
                        } else {
                            DoraSDK.sendEvent(eventName, type, extraParams)
                        }
                        CalldoradoLogger.debug(
                            "Send stat",
                            "Stat name = $eventName, type = $type, extras = ${extraParams.toString()}"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Initializes the Koin library - libs managing dependencies
         */
        @Throws(org.koin.core.error.KoinAppAlreadyStartedException::class)
        fun initKoin(context: Context) {
            this.setAppContext(context.applicationContext)

            // Stopping an existing global Koin before startKoin keeps startKoin from failing
            // because Koin is already started. Lazies already resolved keep their old instances.
            if (GlobalContext.getOrNull() != null) stopKoin()

            startKoin {
                val koinApp = this
                // The started KoinApplication is stored so getKoinApp can return it.
                setKoin(koinApp)
                koinApp.androidLogger()
                koinApp.androidContext(context.applicationContext)
            }
        }

        /**
         * Reading value resolves the SearchClient from Koin on first access; each call to
         * searchNumber builds a new lazy, so this happens once per search.
         */
        private fun getSearchService(lazy: Lazy<SearchClient>): SearchClient {
            return lazy.value
        }

    }
}
