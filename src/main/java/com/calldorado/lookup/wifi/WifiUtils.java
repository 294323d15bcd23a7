/*
 * Wi-Fi helpers: fetching the WifiManager from the application context without letting an
 * exception escape, and converting a scan result's timestamp to milliseconds offset by the held
 * boot time.
 */
package com.calldorado.lookup.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calldorado.lookup.model.clock.BootTimeHolder;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.ResultKt;

public abstract class WifiUtils {
   /**
    * Returns null if the lookup throws or the service is not a WifiManager; the Result wrapper
    * turns any Throwable into a failure, which is then replaced by null.
    */
   public static final WifiManager getWifiManager(Context context) {
      Object fallback = null;

      Object result;
      try {
         Result.Companion companion = Result.Companion;
         Object systemService = context.getApplicationContext().getSystemService("wifi");
         result = Result.constructor_impl(systemService instanceof WifiManager ? (WifiManager) systemService : null);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(e));
      }

      // On failure the wrapped Throwable is discarded in favour of the null fallback, so callers
      // must check for null.
      boolean failed = Result.isFailure_impl(result);
      Object value = result;
      if (failed) {
         value = fallback;
      }

      return (WifiManager)value;
   }

   // ScanResult.timestamp is in microseconds; the held boot time offset is added in milliseconds
   public static final Long toEpochMillis(ScanResult scanResult) {
      // Example: a timestamp of 2,500,000 microseconds becomes 2500 milliseconds before the boot
      // time value is added.
      long millis = TimeUnit.MICROSECONDS.toMillis(scanResult.timestamp);
      Lazy bootTime = BootTimeHolder.bootTimeMillis;
      // The lazy value is computed on first access and reused by every later call.
      millis += ((Number)BootTimeHolder.bootTimeMillis.getValue()).longValue();
      return millis;
   }
}
