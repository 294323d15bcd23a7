/*
 * Stateless UI helpers: app name and icon lookup, mapping the device locale to a supported
 * language code, date parsing and relative-time text, density conversion, card labels, and dialler
 * or launch intents. The only shared state is the lazily injected PreferenceStore, which only
 * isBlockingEnabled reads, through getPreferences. Lookups, parsing and intent launches catch
 * their exceptions, print them, and return null, 0 or "Unknown", or do nothing.
 */
package com.calldorado.sdk.ui.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.os.ConfigurationCompat
import com.calldorado.sdk.R
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercallCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.core.component.inject

internal object UiHelper : DiComponent {

    /**
     * inject yields a Lazy, so the store is resolved from Koin on the first getPreferences call,
     * not when this object loads.
     */
    private val preferences = inject<PreferenceStore>()

    /**
     * Chinese entries have a lowercase region after an underscore, the same shape
     * resolveChineseVariant builds; any unlisted code makes getSupportedLanguage return "en".
     */
    private val supportedLanguages = listOf(
        "ar", "id", "zh_tw", "zh_cn", "cs", "da", "nl", "en", "fil", "fi", "fr", "de", "el", "he", "hi", "hu",
        "it", "ja", "ko", "ms", "nb", "pl", "pt", "ro", "ru", "sk", "sl", "es", "sv", "th", "tr", "uk", "vi"
    )

    fun getAppName(context: Context): String {
        val pm: PackageManager = context.packageManager
        var ai: ApplicationInfo?
        try {
            val packageName = context.applicationInfo.packageName
            ai = pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ai = null
        }
        val applicationName =
            (if (ai != null) pm.getApplicationLabel(ai) else "Unknown") as String
        return applicationName
    }

    fun getAppIcon(context: Context): Drawable? {
        val drawable: Drawable? = try {
            context.packageManager.getApplicationIcon(context.packageName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return drawable
    }

    fun getCleanAppName(context: Context): String {
        // Unlike getAppName, reads the label from the context's own ApplicationInfo and strips
        // every "#".
        return context.applicationInfo.loadLabel(context.packageManager).toString().replace("#", "")
    }

    fun parseDateToMillis(createdAt: String?): Long {
        if (createdAt == null)
            return 0

        return try {
            // No time zone is set, so the device default applies; null input, an unparseable
            // string or a null parse result all give 0.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val date = inputFormat.parse(createdAt)
            date?.time ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getSupportedLanguage(context: Context): String {
        val systemLocale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        var language = systemLocale?.language ?: "en"

        // Java's legacy codes "in" and "iw" become "id" and "he", and Chinese is resolved by
        // region.
        when (language) {
            "zh" -> language = resolveChineseVariant(context)
            "in" -> language = "id"
            "iw" -> language = "he"
        }

        return if (language in supportedLanguages) language else "en"
    }

    fun extractAll(finishResponse: List<ExpandedAftercallCard>): List<CardType> {
        return finishResponse.map { it.type }
    }

    private fun resolveChineseVariant(context: Context): String {
        val systemLocale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        val languageTag = systemLocale?.toLanguageTag() ?: return "zh_cn"

        // "zh-TW" splits into [zh, TW] and gives "zh_tw", as does "zh-Hant-TW"; a bare "zh" has
        // one part and gives "zh_cn"; "zh-HK" gives "zh_hk", which is unlisted, so the caller
        // returns "en".
        val parts = languageTag.split("-")
        if (parts.size < 2) return "zh_cn"

        val countryCode = parts.last()
        return if (countryCode.isNotBlank()) "zh_${countryCode.lowercase()}" else "zh_cn"
    }

    /**
     * Uses 160 dpi as the baseline, so 10 dp at 480 dpi is 10 × 3 = 30 px; a null context falls
     * back to the system display metrics.
     */
    fun dpToPx(dp: Float, context: Context?): Float {
        val metrics = context?.resources?.displayMetrics
            ?: Resources.getSystem().displayMetrics
        val dpi = metrics.densityDpi

        return dp * (dpi.toFloat() / 160)
    }

    private fun getPreferences(): PreferenceStore {
        return preferences.value
    }

    fun timeAgo(timestamp: Long): String {
        if (timestamp == 0L) return ""
        // Whole elapsed seconds pick the unit by integer division, so 7199 s reads "1 hour ago"
        // and 7200 s reads "2 hours ago"; a future timestamp gives a negative difference and reads
        // "Just now".
        val diff = (Date().time - timestamp) / 1000

        return when {
            diff < 60 -> "Just now"
            diff < 3600 -> "${diff / 60} minute${if (diff / 60 > 1) "s" else ""} ago"
            diff < 86400 -> "${diff / 3600} hour${if (diff / 3600 > 1) "s" else ""} ago"
            else -> "${diff / 86400} day${if (diff / 86400 > 1) "s" else ""} ago"
        }
    }

    fun getOrdinalSuffix(day: Int): String {
        // 11 to 13 are checked first so they read "th", not "st", "nd" or "rd"; 22 gives "nd".
        return if (day in 11..13) {
            "th"
        } else {
            when (day % 10) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
        }
    }

    /**
     * Matching is exact, so unknown or differently cased categories get the general icon.
     */
    fun getCategoryIcon(category: String): Int = when (category) {
        "technology"     -> R.drawable.ic_category_technology
        "health"         -> R.drawable.ic_category_health
        "business"       -> R.drawable.ic_category_business
        "nation"         -> R.drawable.ic_category_nation
        "sports"         -> R.drawable.ic_category_sports
        "world"          -> R.drawable.ic_category_world
        "breaking-news"  -> R.drawable.ic_category_breaking_news
        "entertainment"  -> R.drawable.ic_category_entertainment
        "science"        -> R.drawable.ic_category_science
        else             -> R.drawable.ic_category_general

    }

    fun getAdCardLabel(
        cards: List<CardType>,
        currentIndex: Int,
        baseName: String
    ): String {
        // For [AD, NEWS, AD] and baseName "ad", index 2 is the second ad and gets "ad_2"; index 0,
        // the first ad, and any non-ad index, where indexOf gives -1, keep the plain baseName.
        val adIndices = cards.indices.filter { cards[it] == CardType.AD_CARD }
        val adPosition = adIndices.indexOf(currentIndex)

        return if (
            adIndices.isNotEmpty() &&
            adIndices.size > 1 &&
            adPosition > 0
        ) {
            "${baseName}_${adPosition + 1}"
        } else {
            baseName
        }
    }

    fun isBlockingEnabled(context: Context): Boolean {
        // preference flag
        val preferenceEnabled =
            getPreferences().getBoolean("pref_blocking_state", false)

        // On Android 10 (Q) and later the call-screening role must be available and held; below Q
        // the preference alone decides.
        val isRoleGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(android.app.role.RoleManager::class.java)
            roleManager.isRoleAvailable(android.app.role.RoleManager.ROLE_CALL_SCREENING) &&
                    roleManager.isRoleHeld(android.app.role.RoleManager.ROLE_CALL_SCREENING)
        } else {
            preferenceEnabled
        }

        return isRoleGranted && preferenceEnabled
    }

    fun restartApp(context: Context, activityName: String) {
        try {
            val intent: Intent? =
                context.packageManager.getLaunchIntentForPackage(context.packageName)
            // Without a launch intent for this package nothing is started; otherwise activityName
            // travels in the "location" extra.
            if (intent != null) {
                intent.putExtra("location", activityName)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Opens the dialler on [number]. */
    fun callNumber(context: Context, number: String) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; ACTION_DIAL only
            // fills in the number and places no call.
            context.startActivity(Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
