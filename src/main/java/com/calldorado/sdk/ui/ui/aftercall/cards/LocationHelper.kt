/*
 * Finds an approximate latitude and longitude for the device. The two synchronous resolvers
 * geocode a country name, taken from the app's locale or from the network country ISO code. They
 * return the first match, or null on any exception or no result. fetchCurrentLocation suspends
 * until an answer is ready. Without location permission, or with location off, it tries the
 * network country and then the locale on an IO coroutine. Otherwise it returns the fused
 * provider's last known location.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.location.LocationManagerCompat
import com.calldorado.sdk.util.hasPermission
import com.google.android.gms.location.LocationServices
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LocationHelper {

    fun getLocaleLocation(ctx: Context): LocationInfo? = resolveLocaleLocation(ctx)

    fun getSimLocation(ctx: Context): LocationInfo? = resolveSimLocation(ctx)

    @Suppress("DEPRECATION")
    private fun resolveLocaleLocation(ctx: Context): LocationInfo? {
        return try {
            // From Android N the configuration holds a locale list and its first entry is used;
            // older versions use the single deprecated locale.
            val displayCountry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ctx.resources.configuration.locales[0].displayCountry
            else
                ctx.resources.configuration.locale.displayCountry
            val results = Geocoder(ctx).getFromLocationName(displayCountry, 1)
            results?.getOrNull(0)?.let { addr -> LocationInfo(addr.latitude, addr.longitude) }
        } catch (_: Exception) {
            null
        }
    }

    private fun resolveSimLocation(ctx: Context): LocationInfo? {
        return try {
            val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // An empty language plus the ISO code gives a Locale whose displayCountry is the
            // country name in the default display language, for example "fr" yields "France" in
            // English.
            val countryName = Locale("", tm.networkCountryIso).displayCountry
            val results = Geocoder(ctx).getFromLocationName(countryName, 1)
            results?.getOrNull(0)?.let { addr -> LocationInfo(addr.latitude, addr.longitude) }
        } catch (_: Exception) {
            null
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun fetchCurrentLocation(ctx: Context): LocationInfo? {
        return suspendCoroutine { cont ->
            val hasCoarse = ctx.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            val hasFine = ctx.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

            // Fall back to SIM / locale location when location permissions are absent
            if (!hasCoarse && !hasFine) {
                // The fallback geocoding runs on an IO coroutine rather than the calling thread
                // and resumes the continuation from there.
                CoroutineScope(Dispatchers.IO).launch {
                    cont.resume(resolveSimLocation(ctx) ?: resolveLocaleLocation(ctx))
                }
                return@suspendCoroutine
            }

            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val enabled = LocationManagerCompat.isLocationEnabled(locationManager)
            if (!enabled) {
                CoroutineScope(Dispatchers.IO).launch {
                    cont.resume(resolveSimLocation(ctx) ?: resolveLocaleLocation(ctx))
                }
                return@suspendCoroutine
            }

            // When no location is cached the result is null, so the caller gets null here instead
            // of falling back to the country-based lookup.
            LocationServices.getFusedLocationProviderClient(ctx).lastLocation.addOnCompleteListener { task ->
                cont.resume(task.result?.let { loc -> LocationInfo(loc.latitude, loc.longitude) })
            }
        }
    }
}
