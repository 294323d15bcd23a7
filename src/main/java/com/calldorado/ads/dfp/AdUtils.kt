/*
 * Helpers for Google Mobile Ads requests, with no state of their own. buildAdRequest returns a
 * plain Ad Manager request; when BaseUtils.isEnabled() is true it first registers this device as a
 * test device through getTestDeviceId, which uses isEmulator and md5Hex. getAdSize maps a
 * profile's size name to an SDK banner size.
 */
package com.calldorado.ads.dfp

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.calldorado.base.BaseUtils
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.BannerSize
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.security.MessageDigest
import java.util.Locale

object AdUtils {



    fun buildAdRequest(context: Context?, model: AdProfileModel): AdManagerAdRequest {
        val app_builder = AdManagerAdRequest.Builder()
        // Registering the test device is global SDK configuration and happens only in this enabled
        // mode. The built request carries no test settings of its own.
        if (BaseUtils.isEnabled()) {
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(listOf<String>(getTestDeviceId(context)))
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        }

        val adRequest = app_builder.build()


        return adRequest;

    }

    /**
     * Emulators get a fixed id. On a device, the id is the uppercase MD5 hex of ANDROID_ID, which
     * is 32 characters. Any exception returns the initial value unchanged.
     */
    fun getTestDeviceId(context: Context?): String {
        var deviceId = ""
        try {
            deviceId = if(isEmulator()) "B3EEABB8EE11C2BE770B684D95219ECB" else md5Hex(Settings.Secure.getString(context?.contentResolver,
                Settings.Secure.ANDROID_ID)).uppercase(Locale.ROOT)
        } catch (e: java.lang.Exception) {
        }
        return deviceId
    }

    fun getAdSize(model: AdProfileModel): AdSize {
        // The profile's size string is compared exactly with the enum names. "LEADERBOARD" gives
        // AdSize.LEADERBOARD, while "leaderboard", an unknown name or null all fall to
        // SMART_BANNER.
        return when (model.size) {
            BannerSize.BANNER.name -> {
                AdSize.BANNER
            }
            BannerSize.LARGE_BANNER.name -> {
                AdSize.LARGE_BANNER
            }
            BannerSize.MEDIUM_RECTANGLE.name -> {
                AdSize.MEDIUM_RECTANGLE
            }
            BannerSize.FULL_BANNER.name -> {
                AdSize.FULL_BANNER
            }
            BannerSize.LEADERBOARD.name -> {
                AdSize.LEADERBOARD
            }
            else -> {
                AdSize.SMART_BANNER
            }
        }
    }

    fun isEmulator(): Boolean {
        // && binds tighter than ||, so the brand and device checks count only together. For
        // example, brand "generic" with device "x86" does not match on that clause.
        if (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk" == Build.PRODUCT
        ) {
            return true
        }
        return false
    }

    fun md5Hex(message: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(message.toByteArray(charset("UTF-8")))
            val hexString = StringBuffer()
            for (i in digest.indices) {
                // Masking with 0xFF turns the signed byte into 0..255, and the loop pads the
                // result to two digits. Byte -1 gives "ff", and byte 10 gives "a", which is padded
                // to "0a".
                var hex = Integer.toHexString(0xFF and digest[i].toInt())
                while (hex.length < 2) hex = "0$hex"
                hexString.append(hex)
            }
            return hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is reached only when hashing throws: the trace is printed and an empty string is
        // returned.
        return ""
    }

}
