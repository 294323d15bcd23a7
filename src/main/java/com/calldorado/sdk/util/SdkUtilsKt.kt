package com.calldorado.sdk.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.DateUtils

import androidx.core.content.ContextCompat

import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.R
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.preferences.PreferenceStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.io.InputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gets the advertising id if possible, returns empty string upon exception
 */
suspend fun Context.getAdvertisingId() = withContext(Dispatchers.Default) {
    // Any failure, including unavailable Play services, yields "". The lookup runs on
    // Dispatchers.Default because it blocks.
    try {
        AdvertisingIdClient.getAdvertisingIdInfo(this@getAdvertisingId)
            .id
    } catch (e: Exception) {
        ""
    }
}

/**
 * Retrieves the country code based on the carrier code.
 * @return The country code corresponding to the carrier code,
 *         or an empty string if the carrier code is not known
 *         or an exception occurs.
 */
fun getCountryFromCarrierCode(): String {
    try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        // SystemProperties is reached through reflection. Any reflection failure is caught and the
        // function returns "".
        var carrier = get.invoke(c, "ro.cdma.home.operator.numeric") as String
        var mccmnc = 0
        // Only the first three digits are read. For example, "310260" gives 310, which maps to
        // "US". An empty or shorter value leaves 0, which maps to "".
        if (!TextUtils.isEmpty(carrier) && carrier.length >= 3) {
            mccmnc = carrier.substring(0, 3).toInt()
        }
        // Codes missing from this table yield "", so getCountryCode falls through to the locale.
        return when (mccmnc) {
            255 -> "UA"
            232 -> "AT"
            310, 311, 312, 316 -> "US"
            330 -> "PR"
            262 -> "DE"
            460 -> "CN"
            247 -> "LV"
            283 -> "AM"
            204 -> "NL"
            434 -> "UZ"
            455 -> "MO"
            414 -> "MM"
            450 -> "KR"
            619 -> "SL"
            634 -> "SD"
            else -> ""
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Function to get the country code based on various sources.
 * This function is used to determine the country code of the provided context
 *
 * @param context The context used to access the telephony manager and
 *                resources
 *
 * @return The country code in lowercase (e.g. "us", "gb"), or an
 *         empty string if the country code cannot be determined.
 */
fun Context.getCountryCode(): String {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simCountryIso = telephonyManager.simCountryIso
    // The SIM country takes priority over network and locale. Only a two-letter value is accepted,
    // so empty or malformed values fall through.
    if (simCountryIso != null && simCountryIso.length == 2) {
        return simCountryIso.lowercase(Locale.getDefault())
    }
    // On CDMA phones the country comes from the carrier code instead of networkCountryIso.
    val networkIso = if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
        getCountryFromCarrierCode()
    } else {
        telephonyManager.networkCountryIso
    }
    if (networkIso != null && networkIso.length == 2) {
        return networkIso.lowercase(Locale.getDefault())
    }
    // The locale is the last source. From API 24 on, locales[0] is the user's primary locale.
    val localeCountry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales[0].country
    } else {
        resources.configuration.locale.country
    }

    // Returns "" when none of the three sources gives a two-letter code.
    return if (localeCountry != null && localeCountry.length == 2)
        localeCountry.lowercase(Locale.getDefault())
    else
        ""
}

/**
 * Gets the country code of the current network
 */
fun Context.getNetworkCountryCode(): String = try {
    (applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
            as TelephonyManager).networkCountryIso?.lowercase(Locale.ENGLISH) ?: ""
} catch (e: Exception) {
    ""
}

/**
 * Get customers apitoken
 */
fun Context.getApiToken(): String = try {
    val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    // A missing meta-data bundle or key throws here, and the catch turns that into "".
    ai.metaData.getString("com.calldorado.apiToken")!!
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

/**
 * @return - the server base url from the manifest meta-data [key] (e.g. com.calldorado.searchUrl),
 * or [placeholder] when the app declares none.
 */
fun Context.getServerUrl(key: String, placeholder: String): String = try {
    val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    ai.metaData?.getString(key) ?: placeholder
} catch (e: Exception) {
    placeholder
}

/**
 * @return - The app key from the manifest meta-data.
 */
fun Context.getAppKey(): String {
    return try {
        val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle or key throws here, and the catch returns "".
        ai.metaData.getString("com.calldorado.appKey")!!
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Reads the version name and version code of the host app
 * @return - empty values if the package info can't be read
 */
fun getAppVersion(context: Context): AppVersionInfo {
    var versionName = ""
    var versionCode = ""
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // String interpolation turns a null versionName into the text "null", not "".
        versionName = "${packageInfo.versionName}"
        @Suppress("DEPRECATION")
        versionCode = "${packageInfo.versionCode}"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return AppVersionInfo(versionName, versionCode)
}

/**
 * Reads the bandwidth of the active network
 * @return - down and up speed in Kbps, zero when there is no active network
 */
fun getConnectionSpeed(context: Context): ConnectionSpeedData {
    val speedData = ConnectionSpeedData()
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities: NetworkCapabilities? =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    if (capabilities != null) {
        speedData.downSpeed = capabilities.linkDownstreamBandwidthKbps
        speedData.upSpeed = capabilities.linkUpstreamBandwidthKbps
    }
    return speedData
}

/**
 * Loads the photo of the contact with the given uri
 * @return - the photo, or null without READ_CONTACTS access or without a photo
 */
fun getContactPhoto(phone: String, context: Context): Drawable? {
    // The string is parsed as the contact uri and passed unchanged to openContactPhotoInputStream.
    var contactUri: Uri? = Uri.parse(phone)
    if (context.hasPermission(Manifest.permission.READ_CONTACTS)) {
        val photoStream: InputStream? =
            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri)
        return if (photoStream != null) {
            photoStream.use { BitmapDrawable(context.resources, it) }
        } else {
            null
        }
    } else {
        return null
    }
}

/**
 * checks if READ_CALL_LOG access is granted
 * @return - True if access granted, false if not
 */
fun Context.hasCallLogAccess(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Below Android P this returns true without checking the permission.
        hasPermission(Manifest.permission.READ_CALL_LOG)
    } else true

/**
 * @param context - Needs context to get string resources
 * @return - a string resource for the current day or the following day, otherwise the abbreviated date
 */
fun formatRelativeDate(context: Context, timeInMillis: Long): String {
    val now = Calendar.getInstance()
    val itemTime = Calendar.getInstance()
    itemTime.timeInMillis = timeInMillis
    val tomorrow = Calendar.getInstance()
    tomorrow.add(Calendar.DAY_OF_YEAR, 1)
    return if (itemTime[Calendar.YEAR] == now[Calendar.YEAR] &&
        itemTime[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]) {
        context.getString(R.string.cdo_date_today)
    } else if (itemTime[Calendar.YEAR] == tomorrow[Calendar.YEAR] &&
        itemTime[Calendar.DAY_OF_YEAR] == tomorrow[Calendar.DAY_OF_YEAR]) {
        context.getString(R.string.cdo_date_tomorrow)
    } else {
        @Suppress("DEPRECATION")
        DateUtils.formatDateTime(
            context, timeInMillis,
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH
        )
    }
}

/**
 * @return - the date of [timeInMillis] in the device's medium date format, e.g. "16 Dec 2026"
 */
fun formatDate(timeInMillis: Long): String =
    DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(timeInMillis))

/**
 * @return - time in format 00:00
 */
fun Long.formatTime(): String {
    // A new formatter is made per call because SimpleDateFormat is not thread safe to share.
    val simpleDateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val date = Date()
    date.time = this
    return simpleDateFormat.format(date)
}

/**
 * Formats a duration in seconds as hours:minutes, or minutes:seconds below one hour
 */
fun Long.formatDuration(): String {
    // For 3725 seconds: seconds 5, minutes 2, hours 1 gives "01:02". For 125 seconds it gives
    // "02:05". Seconds are dropped once hours > 0.
    val seconds = (this % 60).toInt()
    val minutes = (this % 3600 / 60).toInt()
    val hours = (this / 3600).toInt()
    return if (hours > 0) {
        String.format("%02d:%02d", hours, minutes)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * Opens application details settings
 * @param context - Needs an instance of context to be able to start activity.
 */
fun openAppSettings(context: Context) {
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + context.packageName)
    ).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        // Assigning flags replaces any existing flags, which keeps the settings screen out of
        // recents.
        flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        context.startActivity(this)
    }
}

/**
 * Reads the clid stored in the legacy in-app config preferences
 * @return - the legacy clid, or an empty string if it can't be read
 */
fun getLegacyClid(context: Context): String {
    var clid = ""

    try {
        val prefs = context.getSharedPreferences("cdo_config_in_app", Context.MODE_PRIVATE)

        val packageInfo = prefs.getString("packageInfo", "")

        if (packageInfo != null && packageInfo.contains("\"clid\":\"")) {
            // The stored value is scanned as plain text. The +8 skips the length of "\"clid\":\"",
            // so clidStart begins at the value, and the value ends at the next quote. For example,
            // {"clid":"abc"} gives "abc". Any parsing exception is caught and leaves clid empty.
            val clidStart = packageInfo.substring(packageInfo.indexOf("\"clid\":\"") + 8)
            val legacyClid = clidStart.substring(0, clidStart.indexOf("\""))

            CalldoradoLogger.debug("Migration", "legacy clid = $legacyClid")
            clid = legacyClid
        }
    } catch (e: Exception) {
        CalldoradoLogger.debug("Migration", "getLegacyClid: error $e")
    }

    return clid
}

/**
 *  @return - the OPTIN_VERSION_ID string resource of the host app, or an empty string if it is not defined
 */
fun getOptinVersionId(context: Context): String {
    // getIdentifier returns 0 when the host package defines no string of that name.
    val resId = context.resources.getIdentifier(
        "OPTIN_VERSION_ID", "string",
        context.packageName
    )

    return if (resId != 0) {
        context.resources.getString(resId)
    } else {
        ""
    }
}

/**
 * Checks the manifest's requested permissions, not whether they are granted. A failed package
 * lookup yields false.
 */
fun Context.hasDeclaredPermission(permission: String): Boolean {
    var packageInfo: PackageInfo? = null

    try {
        packageInfo =
            packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    if (packageInfo != null) {
        val requestedPermissions = packageInfo.requestedPermissions
        if (requestedPermissions != null) {
            for (perm in requestedPermissions) {
                if (perm == permission) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * Reports the first sdk start once
 */
fun reportFirstSdkStart(preferenceStoreInstance: PreferenceStore) {
    // The flag is written before the stat is sent, so this stat goes out at most once, even if
    // sending fails.
    if (!preferenceStoreInstance.getBoolean("wasFirstSdkStartReported", false)) {
        preferenceStoreInstance.putBoolean("wasFirstSdkStartReported", true)
        CalldoradoSdk.api.sendStat("first_sdk_start_call", "OPTIN")
    }
}

/**
 * Reports the first handshake once
 */
fun reportFirstHandshake(preferenceStoreInstance: PreferenceStore) {
    // This uses the same once-only order as reportFirstSdkStart: mark first, then send.
    if (!preferenceStoreInstance.getBoolean("wasFirstHandshakeReported", false)) {
        preferenceStoreInstance.putBoolean("wasFirstHandshakeReported", true)
        CalldoradoSdk.api.sendStat("sdk_first_handshake", "OPTIN")
    }
}

/**
 *  compares the first install time with the last update time of the package
 *  @return - True if they are the same, false if they are different
 */
fun isFirstInstall(context: Context): Boolean {
    try {
        // Equal times mean the package has not been updated since install. If the package info
        // can't be read, it counts as a first install.
        return (context.packageManager
            .getPackageInfo(context.packageName, 0).firstInstallTime
                == context.packageManager
            .getPackageInfo(context.packageName, 0).lastUpdateTime)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return true
}

fun Context.hasCustomFirebaseReceiver(): Boolean {
    val customFirebaseEventIntent = Intent("custom_firebase_event")
    // Any receiver the package manager resolves for this action counts, not only this app's own.
    val matches = packageManager.queryBroadcastReceivers(
        customFirebaseEventIntent,
        PackageManager.GET_META_DATA
    )

    return matches.size > 0
}

fun Context.isCcpaUser(preferenceStoreInstance: PreferenceStore): Boolean {
    // The debug flag forces CCPA handling regardless of country and time zone.
    if (preferenceStoreInstance.getBoolean("isDebugCCPAUser", false)) {
        return true
    }
    // Otherwise this needs a country code containing "us" plus a Los Angeles or Pacific Standard
    // Time zone.
    if (this.getCountryCode().lowercase(Locale.getDefault()).contains("us")) {
        val timeZone = TimeZone.getDefault()
        return timeZone.id.contains("Los_Angeles") ||
                timeZone.displayName.contains("Pacific Standard Time")
    }
    return false
}

fun isQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 *  shortcut check for permission
 *  @return - true if the permission is granted, false if not
 */
fun Context.hasPermission(permission: String): Boolean {
    val permissionCheck = ContextCompat.checkSelfPermission(this, permission)

    return permissionCheck == PackageManager.PERMISSION_GRANTED
}

/**
 * Retrieves the current mobile data state asynchronously and triggers the provided callback
 * with the result.
 *
 * @param context The context from which the mobile data state is retrieved.
 * @param callback The callback function to be called with the retrieved mobile data state.
 *                 The callback takes a single parameter, which is true when mobile data is
 *                 enabled on a high speed network. If the state cannot be determined, the
 *                 parameter will be false.
 */
fun checkMobileDataState(
    context: Context,
    callback: (enabled: Boolean) -> Unit
) {
    try {
        // Without a telephony service the state can't be determined
        val tm: TelephonyManager = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?: run {
                // The return leaves checkMobileDataState after reporting false, so no listener is
                // registered.
                callback(false)
                return
            }

        // Use modern callback-based APIs if supported
        when {
            // Android 12 and above
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                tm.registerTelephonyCallback(
                    context.mainExecutor,
                    object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
                        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                            // Unregistering on the first event makes this a one-shot read. If no
                            // display info event ever arrives, the callback is never called.
                            tm.unregisterTelephonyCallback(this)

                            // Without READ_PHONE_STATE the result is reported as false instead of
                            // reading isDataEnabled.
                            if (context.hasPermission(Manifest.permission.READ_PHONE_STATE).not()) {
                                callback(false)
                                return
                            }

                            callback(isHighSpeedNetwork(telephonyDisplayInfo) && tm.isDataEnabled)
                        }
                    }
                )
            }

            // Android 11 (fall back on deprecated API)
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> {
                @Suppress("DEPRECATION")
                tm.listen(object : PhoneStateListener() {
                    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                        // LISTEN_NONE stops further updates, so this path also reports only the
                        // first display info.
                        tm.listen(this, LISTEN_NONE)

                        if (context.hasPermission(Manifest.permission.READ_PHONE_STATE).not()) {
                            callback(false)
                            return
                        }

                        super.onDisplayInfoChanged(telephonyDisplayInfo)
                        val enabled = isHighSpeedNetwork(telephonyDisplayInfo) && tm.isDataEnabled
                        callback(enabled)
                    }
                }, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
            }

            // Android 10 and below
            else -> {
                // Below Android 11 no display info is read, so this path always reports false.
                callback(false)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception, including one thrown while registering, reports false.
        callback(false)
    }
}

@Suppress("DEPRECATION")
private fun isHighSpeedNetwork(telephonyDisplayInfo: TelephonyDisplayInfo): Boolean {
    // Only LTE advanced pro and NR non-standalone overrides count as high speed. Every other
    // override type, including none, gives false.
    return when (telephonyDisplayInfo.overrideNetworkType) {
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO,
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA,
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE -> true

        else -> false
    }
}

/**
 * Either config flag alone enables test mode.
 */
fun isInTestMode() = isTestFlagSet() || isTestDeviceFlagSet()

private fun isTestFlagSet(): Boolean =
    CalldoradoSdk.api.getConfigBoolean("cdo_ads", "test", false)

private fun isTestDeviceFlagSet(): Boolean =
    CalldoradoSdk.api.getConfigBoolean("cdo_ads", "test_device", false)


fun Context.canDrawOverlays(): Boolean = Settings.canDrawOverlays(this)

fun Context?.canDrawOverlaysCompat(): Boolean {
    // A null context reports false. Below Android 12 this returns true without asking Settings.
    return if (this == null) false
    else {
        // the overlay permission is only checked from Android 12 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true
        else this.canDrawOverlays()
    }
}
