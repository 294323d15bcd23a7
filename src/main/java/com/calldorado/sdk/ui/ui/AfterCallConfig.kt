/*
 * Decides whether the after-call screen and its overlay should appear, and how it is laid out. It
 * combines remote config values read through the SDK api with user switches held in the injected
 * PreferenceStore. Most members are getters that re-read their source on every access, so config
 * or preference changes take effect without rebuilding this object. Several values arrive as
 * comma-separated strings and are parsed here into card lists, ad targets or topic maps. Call-type
 * decisions use the current call from SearchRepository, and the matching reason methods return
 * text codes that follow the same branches as the boolean checks.
 */
package com.calldorado.sdk.ui.ui

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercallCard
import com.calldorado.sdk.util.canDrawOverlays
import com.calldorado.sdk.util.hasCallLogAccess
import com.calldorado.sdk.util.isQOrLater
import org.koin.core.component.inject

class AfterCallConfig(private val context: Context) : DiComponent {
    enum class AftercallMode {
        NORMAL,
        DISABLED,
        ONLY_EXPANDED
    }

    enum class AftercallAdPlacement {
        STICKY,
        IN_CARD
    }

    enum class AdClickBehaviour {
        DEFAULT,
        PERMANENT_OVERLAY,
        PERMANENT_SPINNER,
        LOAD_NEW
    }

    /**
     * Both are resolved lazily through Koin on first use, so they must be registered in the DI
     * graph before any member that reads them runs.
     */
    private val preferences: PreferenceStore by inject()
    private val callRepository: SearchRepository by inject()

    /**
     * True only when the unknown-caller, completed, missed and no-answer switches are all off;
     * each switch defaults to on, so with nothing stored this yields false.
     */
    private fun areAllSettingsDisabled(): Boolean {
        return !(isUnknownCallerEnabled
            || isCompletedCallEnabled
            || isMissedCallEnabled
            || isNoAnswerEnabled)
    }

    /**
     * Builds a comma-joined list of codes; for example, no overlay permission plus all switches
     * off gives "no_overlay,settings_all_disabled".
     */
    fun getDisabledReasons(): String {
        var disabledReasons = ""
        val showWic = CalldoradoSdk.api.getConfigBoolean("cdo_wic", "show_wic", true)
        val settingsShowWic = preferences.getBoolean("pref_switch_real_time_call_info", true)
        // Overlay permission is checked only on API 29 and later, so older devices never add
        // "no_overlay".
        if (Build.VERSION.SDK_INT >= 29) {
            if (!Settings.canDrawOverlays(context)) {
                disabledReasons += "no_overlay,"
            }
        }
        if (!showWic) {
            disabledReasons += "config_show_wic_disabled,"
        }
        if (!settingsShowWic) {
            disabledReasons += "settings_show_wic_disabled,"
        }
        if (!(isCompletedCallEnabled || isMissedCallEnabled || isUnknownCallerEnabled || isNoAnswerEnabled)) {
            disabledReasons += "settings_all_disabled"
        }
        // Every code but the last ends with a comma, so a lone "config_show_wic_disabled," is
        // trimmed to "config_show_wic_disabled"; an empty result means no reason was found.
        if (disabledReasons.isNotEmpty() && disabledReasons.last() == ',') {
            disabledReasons = disabledReasons.dropLast(1)
        }
        return disabledReasons
    }

    /**
     * All conditions must hold: ads not globally off, show_wic on, the stored ad-click-limit flag
     * unset, user not premium, at least one call switch on, and overlay permission granted unless
     * the device is below Android Q.
     */
    fun shouldShowWic(): Boolean {
        return !CalldoradoSdk.api.getConfigBoolean("cdo_ads", "noads", false)
            && CalldoradoSdk.api.getConfigBoolean("cdo_wic", "show_wic", true)
            && !preferences.getBoolean("is_ad_click_limit_reached", false)
            && !isCdoUserPremium
            && !areAllSettingsDisabled() && (context.canDrawOverlays() || !isQOrLater())
    }

    /**
     * Returns the code of the first failing check in this fixed order, or an empty string when
     * none fails.
     */
    fun getNotShowReason(): String {
        if (CalldoradoSdk.api.getConfigBoolean("cdo_ads", "noads", false)) {
            return "noads_false in_config"
        }
        if (!CalldoradoSdk.api.getConfigBoolean("cdo_wic", "show_wic", true)) {
            return "show_wic_true_in_config"
        }
        if (isCdoUserPremium) {
            return "user_is_premium"
        }
        if (areAllSettingsDisabled()) {
            return "all_settings_disabled"
        }
        if (!(context.canDrawOverlays() || !isQOrLater())) {
            return "no_overlay"
        }
        return ""
    }

    /**
     * Picks the user switch that matches the call type; any exception, such as no current call
     * being available, results in showing.
     */
    fun shouldShowForCall(): Boolean {
        try {
            val call = SearchRepository.getCurrentCall()
            // The else branch is taken only for an empty number when call log access is granted,
            // and then only the unknown-caller switch counts.
            if (call.contact.number.isNotEmpty() || !context.hasCallLogAccess()) {
                // Without call log access the unknown-caller switch must be on; otherwise nothing
                // shows, whatever the call type.
                if (!(context.hasCallLogAccess() || isUnknownCallerEnabled)) {
                    return false
                }
                // The completed check comes before direction, so an answered incoming call uses
                // the completed switch and only unanswered incoming calls use the missed switch.
                if (callRepository.isCompletedCall()) {
                    return isCompletedCallEnabled
                } else if (call.isIncoming) {
                    return isMissedCallEnabled
                } else {
                    return isNoAnswerEnabled
                }
            } else {
                return isUnknownCallerEnabled
            }
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Follows the same branches as shouldShowForCall but returns a code naming the switch that
     * allowed the screen. An empty result means the matching switch is off or an exception was
     * swallowed.
     */
    fun getCallReason(): String {
        var result = ""
        try {
            val call = SearchRepository.getCurrentCall()
            if (call.contact.number.isNotEmpty() || !context.hasCallLogAccess()) {
                if (!(context.hasCallLogAccess() || isUnknownCallerEnabled)) {
                    result = "settings_unknown_caller_no_call_log"
                } else if (callRepository.isCompletedCall()) {
                    if (isCompletedCallEnabled) {
                        result = "settings_completed_call"
                    }
                } else if (call.isIncoming) {
                    if (isMissedCallEnabled) {
                        result = "settings_incoming"
                    }
                } else {
                    if (isNoAnswerEnabled) {
                        result = "settings_no_answer"
                    }
                }
            } else {
                if (isUnknownCallerEnabled) {
                    result = "settings_unknown_caller"
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    val callerId: Boolean
        get() = CalldoradoSdk.api.getConfigBoolean("cdo_wic", "enable_callerid", false)
    val isShowContent: Boolean
        get() = CalldoradoSdk.api.getConfigBoolean("cdo_wic", "show_content", true)
    val isShowNativeField: Boolean
        get() = CalldoradoSdk.api.getConfigBoolean("cdo_wic", "show_native_field", true)

    /**
     * Maps 0, 1 and 2 to NORMAL, ONLY_EXPANDED and DISABLED; the default 1 and any other value,
     * such as 7, yield ONLY_EXPANDED.
     */
    val aftercallMode: AftercallMode
        get() = when (CalldoradoSdk.api.getConfigInt("cdo_aftercall", "aftercall_control_value", 1)) {
            0 -> AftercallMode.NORMAL
            1 -> AftercallMode.ONLY_EXPANDED
            2 -> AftercallMode.DISABLED
            else -> AftercallMode.ONLY_EXPANDED
        }

    /**
     * Values 0 to 3 pick a behaviour in declaration order; anything else falls back to DEFAULT.
     */
    val adClickBehaviour: AdClickBehaviour
        get() = when (CalldoradoSdk.api.getConfigInt("cdo_ads", "ad_click_behaviour", 0)) {
            0 -> AdClickBehaviour.DEFAULT
            1 -> AdClickBehaviour.PERMANENT_OVERLAY
            2 -> AdClickBehaviour.PERMANENT_SPINNER
            3 -> AdClickBehaviour.LOAD_NEW
            else -> AdClickBehaviour.DEFAULT
        }

    /**
     * Parses the config string into integers and drops pieces that fail: "50,x,200" gives [50,
     * 200], and " 100" with a leading space is also dropped because toInt does not trim. If
     * nothing parses, as with "abc", the default [50, 100] is returned.
     */
    val adShowTargetCounts: List<Int>
        get() {
            val adShowTargetCount =
                CalldoradoSdk.api.getConfigString("cdo_ads", "ad_show_target_count", "50,100")
            val values = adShowTargetCount.split(",").mapNotNull {
                try {
                    it.toInt()
                } catch (e: NumberFormatException) {
                    null
                }
            }

            if (values.isNullOrEmpty()) {
                return listOf(50, 100)
            }

            return values
        }

    /**
     * Zero means no background reload time has been stored; updateBackgroundReloadTime writes the
     * wall-clock millis read here.
     */
    val adLoadLastBackgroundReloadTime: Long
        get() = preferences.getLong("AD_LOAD_LAST_BACKGROUND_RELOAD_TIME", 0L)

    /**
     * Only the exact strings "sticky" and "card" are recognised; any other value, including a
     * different letter case, becomes STICKY.
     */
    val aftercallAdPlacement: AftercallAdPlacement
        get() = when (CalldoradoSdk.api.getConfigString("cdo_ads", "aftercall_ad_placement", "sticky")) {
            "sticky" -> AftercallAdPlacement.STICKY
            "card" -> AftercallAdPlacement.IN_CARD
            else -> AftercallAdPlacement.STICKY
        }

    /**
     * Rebuilt from config on every access, keeping the configured order and any duplicates; names
     * that parseCardItem cannot map are skipped silently.
     */
    val aftercallCards: ArrayList<ExpandedAftercallCard>
        get() {
            val result = arrayListOf<ExpandedAftercallCard>()
            val cardListString =
                CalldoradoSdk.api.getConfigString(
                    "cdo_aftercall",
                    "card_list",
                    "native_field,ad,quick_reply,weather_hourlyforecast,greetings,weather_current,reminder,summary,missed_call,no_answer,settings"
                )
            val cardListSplit = cardListString.split(",")
            cardListSplit.forEach { item ->
                val card = parseCardItem(item)
                card?.let { result += it }
            }
            return result
        }

    /**
     * Each call re-parses the whole card list through aftercallCards.
     */
    fun hasNewsCard(): Boolean {
        for (card in aftercallCards) {
            if (card.type == CardType.NEWS_CARD) {
                return true
            }
        }
        return false
    }

    /**
     * These topics decide which news cards parseCardItem accepts.
     */
    fun getNewsTopics(): List<String> {
        val topics = CalldoradoSdk.api.getConfigString(
            "cdo_news",
            "available_topics",
            "business,entertainment,health,nation,science,sports,technology,world,breaking-news"
        ).split(",")
        return topics
    }

    fun getWeatherCards(): ArrayList<CardType> {
        val result = arrayListOf<CardType>()
        val weatherCardsString =
            CalldoradoSdk.api.getConfigString(
                "cdo_weather",
                "card_list",
                "weather_current,ad,weather_hourlyforecast"
            )
        // Only names equal to a CardType key are kept; unknown names are dropped and repeats stay.
        weatherCardsString.split(",").forEach { item ->
            CardType.values().find { it.key == item }?.let { result += it }
        }
        return result
    }

    /**
     * Merges into the stored map with plus, so an incoming key overwrites the stored value: {a:1}
     * + {a:2, b:3} becomes {a:2, b:3}.
     */
    fun saveNewsTopicIds(topicMap: Map<String, String>) {
        val newMap = getNewsTopicIds() + topicMap
        preferences.putString("news_topic_ids", serializeTopicMap(newMap))
    }

    /**
     * An empty stored string parses to an empty map, because its single empty piece has no colon.
     */
    fun getNewsTopicIds(): Map<String, String> {
        return parseTopicMap(preferences.getString("news_topic_ids", ""))
    }

    /**
     * Clamps show_count to 0..max_news_to_store: with the default maximum of 25, both 30 and -1
     * become 25, while 10 stays 10.
     */
    fun getNewsShowCount(): Int {
        val maxNewsToStore = getMaxNewsToStore()

        val showCount = CalldoradoSdk.api.getConfigInt("cdo_news", "show_count", 10)

        return if (showCount in 0..maxNewsToStore) showCount else maxNewsToStore
    }

    fun isReloadAftercallAdOnNewsClick(): Boolean {
        return CalldoradoSdk.api.getConfigBoolean("cdo_news", "reload_aftercall_ad_on_news_click", false)
    }

    fun isReloadAftercallAdOnWeatherClick(): Boolean {
        return CalldoradoSdk.api.getConfigBoolean("cdo_weather", "reload_aftercall_ad_on_weather_click", false)
    }

    val isExpandNewsEnabled: Boolean
        get() = CalldoradoSdk.api.getConfigBoolean("cdo_news", "enable_expand_news", false)

    val isExpandWeatherEnabled: Boolean
        get() = CalldoradoSdk.api.getConfigBoolean("cdo_weather", "enable_expand_weather", false)

    val isCompletedCallEnabled: Boolean
        get() = preferences.getBoolean("pref_switch_completed_call", true)

    val isMissedCallEnabled: Boolean
        get() = preferences.getBoolean("pref_switch_missed_call", true)

    val isNoAnswerEnabled: Boolean
        get() = preferences.getBoolean("pref_switch_no_answer", true)

    val isShowInPhonebookEnabled: Boolean
        get() = preferences.getBoolean("pref_switch_show_in_phonebook", true)

    val isUnknownCallerEnabled: Boolean
        get() = preferences.getBoolean("pref_switch_unknown_caller", true)

    val isCdoUserPremium: Boolean
        get() = preferences.getBoolean("isCdoUserPremium", false)

    fun getWebClickUrl(key: String): String {
        return CalldoradoSdk.api.getConfigString("cdo_web", "click_url_$key", "")
    }

    fun getWebImageUrl(key: String): String {
        return CalldoradoSdk.api.getConfigString("cdo_web", "image_url_$key", "")
    }

    val adCacheEnabled: Boolean
        get() = CalldoradoSdk.api.getConfigBoolean("cdo_ads", "cache", true)

    val maxAdClicksPer24h: Int
        get() = CalldoradoSdk.api.getConfigInt("cdo_ads", "max_clicks_per_24h", 0)

    fun getNewsRefreshDelayHours(): Int {
        return CalldoradoSdk.api.getConfigInt("cdo_news", "refresh_delay_hours", 24)
    }

    fun getMaxNewsToStore(): Int {
        return CalldoradoSdk.api.getConfigInt("cdo_news", "max_news_to_store", 25)
    }

    /**
     * Negative fetch counts are raised to 0; there is no upper bound.
     */
    fun getNewsFetchCount(): Int {
        val fetchCount = CalldoradoSdk.api.getConfigInt("cdo_news", "fetch_count", 10)
        return if (fetchCount < 0) 0 else fetchCount
    }

    val pollfishApiKey: String
        get() = CalldoradoSdk.api.getConfigString("cdo_aftercall", "pollfish_api_key", "")

    val pollfishTimeout: Long
        get() = CalldoradoSdk.api.getConfigLong("cdo_aftercall", "pollfish_timeout", 20000L)

    fun getBackgroundReloadBeforeExpiration(): Long {
        return CalldoradoSdk.api.getConfigLong("cdo_ads", "background_reload_before_expiration", 0L)
    }

    /**
     * Any nonzero value, negative ones included, counts as enabled; the default 0 disables it.
     */
    fun hasBackgroundReload(): Boolean {
        return 0L != getBackgroundReloadBeforeExpiration()
    }

    fun getBackgroundReloadMaxRetries(): Int {
        return CalldoradoSdk.api.getConfigInt("cdo_ads", "background_reload_max_retries_on_fail", 5)
    }

    fun getBackgroundReloadSinceLastViewed(): Long {
        // The default is 8 hours in milliseconds: 8 × 3600 × 1000 = 28,800,000.
        return CalldoradoSdk.api.getConfigLong("cdo_ads", "background_reload_since_last_ad_viewed", (8 * 3600 * 1000).toLong())
    }

    /**
     * Stored count of reload failures in a row, read and written through this getter and its
     * setter.
     */
    fun getAdLoadConsecutiveReloadFails(): Int {
        return preferences.getInt("AD_LOAD_CONSECUTIVE_RELOAD_FAILS", 0)
    }

    fun setAdLoadConsecutiveReloadFails(value: Int) {
        preferences.putInt("AD_LOAD_CONSECUTIVE_RELOAD_FAILS", value)
    }

    fun updateBackgroundReloadTime() {
        preferences.putLong("AD_LOAD_LAST_BACKGROUND_RELOAD_TIME", System.currentTimeMillis())
    }

    /**
     * Writes entries as "k:v" joined by commas and skips blank keys or values. parseTopicMap reads
     * back only pieces that split on ':' into exactly two parts, so keys and values round-trip
     * only if they contain neither ':' nor ','.
     */
    private fun serializeTopicMap(map: Map<String, String>): String {
        var result = ""
        for ((k, v) in map) {
            if (k.isNotBlank() && v.isNotBlank()) {
                result += "$k:$v,"
            }
        }
        result = result.removeSuffix(",")
        return result
    }

    private fun parseTopicMap(input: String): Map<String, String> {
        val result = HashMap<String, String>()
        input.split(",").forEach {
            val split = it.split(":")
            if (split.size == 2) {
                result[split[0]] = split[1]
            }
        }
        return result
    }

    /**
     * Prefix matches let suffixed names carry data. A news key followed by "_" and a topic becomes
     * a news card only if that topic is in getNewsTopics. A web key followed by "_" becomes a web
     * card, with the rest of the name as its topic.
     */
    private fun parseCardItem(cardNameRaw: String): ExpandedAftercallCard? {
        // A news card whose topic is not available falls through to the other card checks
        if (cardNameRaw.startsWith(CardType.NEWS_CARD.key)) {
            val topic = cardNameRaw.substringAfter(CardType.NEWS_CARD.key + "_")
            val topics = getNewsTopics()
            if (topics.contains(topic)) {
                return ExpandedAftercallCard(CardType.NEWS_CARD, topic)
            }
        }
        if (cardNameRaw.startsWith(CardType.WEB_CARD.key)) {
            // substringAfter returns the whole string when the "_" delimiter is missing, so a bare
            // web key yields the full name as its topic.
            val topic = cardNameRaw.substringAfter(CardType.WEB_CARD.key + "_")
            return ExpandedAftercallCard(CardType.WEB_CARD, topic)
        }
        var type: CardType? = null
        // Any name starting with the mini weather key maps to WEATHER_CARD_MINI; other names need
        // an exact key match, and a null result means the name is dropped.
        if (cardNameRaw.startsWith(CardType.WEATHER_CARD_MINI.key)) {
            type = CardType.WEATHER_CARD_MINI
        } else {
            type = CardType.values().find {
                it.key == cardNameRaw
            }
        }
        type?.let {
            return ExpandedAftercallCard(it)
        }
        return null
    }
}
