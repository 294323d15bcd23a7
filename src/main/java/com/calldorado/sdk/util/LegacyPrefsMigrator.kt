/*
 * Moves settings from older SDK storage into the injected PreferenceStore under new keys, and
 * tidies up after earlier SDK builds by cancelling WorkManager jobs, deleting notification
 * channels and copying or clearing the base DataStore. Each SharedPreferences helper reads one
 * legacy key, writes its value under the new name and then removes the legacy key, so running the
 * migration again finds nothing left to copy. migrateSharedPreferences routes each legacy file to
 * its helper, while migrateSettingsFromJson handles a JSON array of switch settings. The DataStore
 * methods form a separate path: hasDataStoreEntries checks, migrateDataStoreToPrefs copies and
 * clearDataStore empties, and only the caller sets their order.
 */
package com.calldorado.sdk.util

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.format.DateUtils
import androidx.datastore.preferences.core.edit
import androidx.work.WorkManager
import com.calldorado.sdk.datastore.baseDataStore
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallConfig
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.koin.core.component.inject

object LegacyPrefsMigrator : DiComponent {

    /**
     * Injected lazily, so the first use of any method that writes migrated values resolves it from
     * the DI graph.
     */
    private val preferences: PreferenceStore by inject()

    private val uiSettings: AfterCallConfig by inject()

    /**
     * True only for the single combination where the unknown-caller switch is on and the missed,
     * completed, no-answer and show-in-phonebook switches are all off.
     */
    private fun isBasicUser(): Boolean {
        val missedCallEnabled = uiSettings.isMissedCallEnabled
        val completedCallEnabled = uiSettings.isCompletedCallEnabled
        val noAnswerEnabled = uiSettings.isNoAnswerEnabled
        val unknownCallerEnabled = uiSettings.isUnknownCallerEnabled
        val showInPhonebookEnabled = uiSettings.isShowInPhonebookEnabled
        return !missedCallEnabled &&
                !completedCallEnabled &&
                !noAnswerEnabled &&
                unknownCallerEnabled &&
                !showInPhonebookEnabled
    }

    /**
     * A stored showAds of false becomes isCdoUserPremium = true; a stored true writes nothing new.
     * The legacy key is removed in both cases.
     */
    private fun migrateAdsPrefs(prefs: SharedPreferences) {
        if (prefs.contains("showAds")) {
            if (!prefs.getBoolean("showAds", true)) {
                preferences.putBoolean("isCdoUserPremium", true)
            }
            prefs.edit().remove("showAds").apply()
        }
        // The counter keeps its value and moves from the camel-case key to the snake-case key.
        if (prefs.contains("adShownCounter")) {
            val adShownCounter =
                prefs.getInt("adShownCounter", 0)
            preferences.putInt("ad_shown_counter", adShownCounter)
            prefs.edit().remove("adShownCounter").apply()
        }
    }

    /**
     * Only an accepted opt-in is copied, so a stored false just removes the legacy key and leaves
     * pref_optin_acceptance as it was.
     */
    private fun migrateOptInPref(prefs: SharedPreferences) {
        if (prefs.contains("cfgIsOptInAccepted")) {
            if (prefs.getBoolean("cfgIsOptInAccepted", false)) preferences.putBoolean(
                "pref_optin_acceptance",
                true
            )
            prefs.edit().remove("cfgIsOptInAccepted").apply()
        }
    }

    /**
     * The key name stays the same; only the storage changes.
     */
    private fun migrateFirstAftercallStat(prefs: SharedPreferences) {
        if (prefs.contains("firstAftercallStatSent")) {
            val sent = prefs.getBoolean("firstAftercallStatSent", false)
            preferences.putBoolean("firstAftercallStatSent", sent)
            prefs.edit().remove("firstAftercallStatSent").apply()
        }
    }

    private fun migrateQwcbPref(prefs: SharedPreferences) {
        if (prefs.contains("cfgQWCB")) {
            val isOn = prefs.getBoolean("cfgQWCB", false)
            preferences.putBoolean("isCfgQwcbOn", isOn)
            prefs.edit().remove("cfgQWCB").apply()
        }
    }

    /**
     * The true default only matters if the stored value is not a boolean type the getter can
     * return; when contains() is true, the stored value is copied as is.
     */
    private fun migrateCcpaPref(prefs: SharedPreferences) {
        if (prefs.contains("ccpaHostAppConfig")) {
            val ccpaHostAppConfig = prefs.getBoolean("ccpaHostAppConfig", true)
            preferences.putBoolean("pref_CCPA", ccpaHostAppConfig)

            prefs.edit().remove("ccpaHostAppConfig").apply()
        }
    }

    private fun migrateRetentionPrefs(prefs: SharedPreferences) {
        if (prefs.contains("firstTimeCall")) {
            val isFirstTimeCall = prefs.getBoolean("firstTimeCall", true)
            preferences.putBoolean("isFirstTimeCall", isFirstTimeCall)

            prefs.edit().remove("firstTimeCall").apply()
        }

        // The legacy timestamp itself is not kept; it only decides whether isACShownToday is set
        // before the key is dropped.
        if (prefs.contains("latestDauReportedtimestamp")) {
            if (isYesterday(prefs.getLong("latestDauReportedtimestamp", 0))) {
                preferences.putBoolean("isACShownToday", true)
            }
            prefs.edit().remove("latestDauReportedtimestamp").apply()
        }

        // The 7, 14 and 30 day flags follow the same copy-then-remove pattern, each under its own
        // new key.
        if (prefs.contains("7DaysRetentionFireStatSent")) {
            val wasReported = prefs.getBoolean("7DaysRetentionFireStatSent", false)
            preferences.putBoolean("was_7_day_retention_reported", wasReported)

            prefs.edit().remove("7DaysRetentionFireStatSent").apply()
        }

        if (prefs.contains("14DaysRetentionFireStatSent")) {
            val wasReported = prefs.getBoolean("14DaysRetentionFireStatSent", false)
            preferences.putBoolean("was_14_day_retention_reported", wasReported)

            prefs.edit().remove("14DaysRetentionFireStatSent").apply()
        }

        if (prefs.contains("30DaysRetentionFireStatSent")) {
            val wasReported = prefs.getBoolean("30DaysRetentionFireStatSent", false)
            preferences.putBoolean("was_30_day_retention_reported", wasReported)

            prefs.edit().remove("30DaysRetentionFireStatSent").apply()
        }
    }
    /**
     * A time counts as yesterday when it is not today but adding one day lands it in today. For
     * example, 20:00 yesterday plus 24 hours is 20:00 today, so the result is true, while a time
     * two days ago plus one day is still yesterday, so the result is false.
     */
    private fun isYesterday(time: Long): Boolean {
        if (DateUtils.isToday(time)) return false

        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) return true;

        return false
    }

    /**
     * Work is matched by tag, so every job ever enqueued under either tag is cancelled whatever
     * its state.
     */
    fun cancelDauWorkers(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("dau_umlaut_worker_tag")
        WorkManager.getInstance(context).cancelAllWorkByTag("dau_tutela_worker_tag")
    }

    fun cancelStoredEventsWorker(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("com.calldorado.base.workers.StoredEventsCommitWorker")
    }

    /**
     * Each legacy file is migrated only when it holds entries; opening a file that does not exist
     * just gives an empty map, so it is skipped. All six helpers share one try block, so an
     * exception in one stops the helpers after it in this order.
     */
    fun migrateSharedPreferences(context: Context) {
        try {
            val fromClientPrefs = context.getSharedPreferences(
                "cdo_config_client",
                Context.MODE_PRIVATE
            )
            val fromUnsecPrefs = context.getSharedPreferences(
                "cdo_prefs_unsec",
                Context.MODE_PRIVATE
            )
            val fromConversionPrefs = context.getSharedPreferences(
                "conversion_prefs",
                Context.MODE_PRIVATE
            )
            val fromStatsPrefs = context.getSharedPreferences(
                "cdo_config_stats",
                Context.MODE_PRIVATE
            )
            val fromPermissionsnPrefs = context.getSharedPreferences(
                "cdo_config_permissions",
                Context.MODE_PRIVATE
            )
            val fromDebugPrefs = context.getSharedPreferences(
                "cdo_config_debug",
                Context.MODE_PRIVATE
            )

            if (!fromClientPrefs.all.isEmpty())
                migrateOptInPref(fromClientPrefs)
            if (!fromUnsecPrefs.all.isEmpty())
                migrateAdsPrefs(fromUnsecPrefs)
            if (!fromConversionPrefs.all.isEmpty())
                migrateFirstAftercallStat(fromConversionPrefs)
            if (!fromStatsPrefs.all.isEmpty())
                migrateRetentionPrefs(fromStatsPrefs)
            if (!fromPermissionsnPrefs.all.isEmpty())
                migrateCcpaPref(fromPermissionsnPrefs)
            if (!fromDebugPrefs.all.isEmpty())
                migrateQwcbPref(fromDebugPrefs)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Notification channels exist only from API 26, so on older devices this does nothing. On
     * newer ones it deletes every channel the manager returns for this app.
     */
    fun deleteNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = context.getSystemService(
                NotificationManager::class.java
            )!!
            for (channel in mNotificationManager.notificationChannels) {
                mNotificationManager.deleteNotificationChannel(channel.id)
            }
        }
    }

    // Returns false only when a config request time is stored and is at least ten seconds old
    fun isConfigRequestExpired(context: Context): Boolean {
        // The elapsed-time check is a plain subtraction. A request stored 5 s ago gives 5000 <
        // 10000, so the method falls through to true. A stored time in the future gives a negative
        // difference, which also gives true.
        val doraSdk = context.getSharedPreferences("doraSdk", Context.MODE_PRIVATE)
        if (doraSdk.all.isEmpty()) {
            return true
        }
        if (doraSdk.contains("configRequestTime")) {
            val configRequestTime =
                doraSdk.getLong("configRequestTime", 0)
            if (System.currentTimeMillis() - configRequestTime >= 10 * 1000) return false
        }
        return true
    }

    /**
     * Reads one snapshot of the DataStore; any entry at all, of any type, makes this true.
     */
    suspend fun hasDataStoreEntries(context: Context): Boolean {
        val prefs = context.baseDataStore.data.first()
        return prefs.asMap().isNotEmpty()
    }

    /**
     * Every key keeps its name in the new PreferenceStore. Values of types other than Int,
     * Boolean, Float, String or Long fall through the when and are not copied. The DataStore is
     * left as it is; clearDataStore has to be called separately to empty it.
     */
    suspend fun migrateDataStoreToPrefs(context: Context) {
        val prefs = context.baseDataStore.data.first()
         // A new PreferenceStore is built from the context here instead of using the injected one.
         val dPref = PreferenceStore(context)
        prefs.asMap().forEach {
            when (it.value) {
                is Int -> {
                    dPref.putInt(it.key.name, it.value as Int)
                }
                is Boolean -> {
                    dPref.putBoolean(it.key.name, it.value as Boolean)
                }
                is Float -> {
                    dPref.putFloat(it.key.name, it.value as Float)
                }
                is String -> {
                    dPref.putString(it.key.name, it.value as String)
                }
                is Long -> {
                    dPref.putLong(it.key.name, it.value as Long)
                }
            }
        }
    }

    /**
     * The stored string is expected to be an array of objects shaped like
     * {"typeObj":{"type":"MissedCalls"},"state":true}. The legacy string is not removed
     * afterwards, so running this again rewrites the same switches.
     */
    fun migrateSettingsFromJson(context: Context) {
        try {
            val prefs = context.getSharedPreferences("cdo_user_settings_pref", Context.MODE_PRIVATE)
            var settingsArray: JSONArray
            try {
                val settings = prefs.getString("user_settings_key", "")
                CalldoradoLogger.debug("Migration", "settingsMigration: $settings")

                // A missing or empty string ends the migration without touching any switch.
                if (settings.isNullOrEmpty()) {
                    return
                }
                // A string that is not a JSON array throws here, and the catch below ends the
                // whole migration.
                settingsArray = JSONArray(settings)
            } catch (e: Exception) {
                CalldoradoLogger.debug("Migration", "settingsMigration: " + e.message)
                e.printStackTrace()
                return
            }

            //Parsing the fetched Json String
            if (settingsArray.length() > 0) {
                val len = settingsArray.length()
                for (i in 0 until len) {
                    // Each element has its own try, so an element without typeObj, type or state
                    // is skipped and the loop goes on with the next one.
                    try {
                        val type = settingsArray.getJSONObject(i).getJSONObject("typeObj").getString("type")
                        // Type names that are not listed match no branch and write nothing, but
                        // the check below still runs for that element.
                        when (type) {
                            "MissedCalls" -> {
                                preferences.putBoolean("pref_switch_missed_call", settingsArray.getJSONObject(i).getBoolean("state"))
                            }
                            "CompletedCalls" -> {
                                preferences.putBoolean("pref_switch_completed_call", settingsArray.getJSONObject(i).getBoolean("state"))
                            }
                            "DismissedCalls" -> {
                                preferences.putBoolean("pref_switch_no_answer", settingsArray.getJSONObject(i).getBoolean("state"))
                            }
                            "UnknownCalls" -> {
                                preferences.putBoolean("pref_switch_unknown_caller", settingsArray.getJSONObject(i).getBoolean("state"))
                            }
                            "YourLocation" -> {
                                preferences.putBoolean("pref_switch_location", settingsArray.getJSONObject(i).getBoolean("state"))
                            }
                            "Contacts" -> {
                                preferences.putBoolean("pref_switch_show_in_phonebook", settingsArray.getJSONObject(i).getBoolean("state"))
                            }
                        }
                        // This check runs after every element, not once at the end, so it can
                        // force show-in-phonebook on part way through the array. A later Contacts
                        // element with a false state then sets it back to false.
                        if(isBasicUser()){
                            preferences.putBoolean("pref_switch_show_in_phonebook", true)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes every key in a single edit transaction; after it finishes, hasDataStoreEntries
     * returns false until something new is written.
     */
    suspend fun clearDataStore(context: Context) {
        val baseDataStore = context.baseDataStore
        baseDataStore.edit { prefs ->
            prefs.clear()
        }
    }

    /**
     * The dots are stripped and the remaining digits parsed, so "7.0.19.1218" is stored as the
     * integer 70191218.
     */
    fun saveAppVersion() {
        //Update version of the app
        preferences.putInt("cdo_version", "7.0.19.1218".replace(".", "").toInt())
    }

}
