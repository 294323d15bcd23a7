/*
 * Builds a broadcast PendingIntent aimed explicitly at MmsPendingReceiver, with the request code
 * stored as a boolean extra set to true, and picks the flags by platform level.
 */
package com.calldorado.lookup.async;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.lookup.common.MmsPendingReceiver;

public abstract class MmsPendingIntents {
   public static PendingIntent createMmsPendingIntent(Context context, int requestCode) {
      Context appContext = context.getApplicationContext();
      // The application context ties the component to the app rather than to the caller; the extra
      // key is the request code as text, e.g. request code 7 gives key "7" with value true.
      Intent intent = (new Intent("br_phone_manufacturer")).setComponent(new ComponentName(appContext, MmsPendingReceiver.class)).putExtra(String.valueOf(requestCode), true);
      boolean mutabilityRequired;
      // From API 31 the platform requires every PendingIntent to state its mutability explicitly.
      if (Build.VERSION.SDK_INT >= 31) {
         mutabilityRequired = true;
      } else {
         mutabilityRequired = false;
      }

      // FLAG_UPDATE_CURRENT | FLAG_MUTABLE on API 31+, otherwise FLAG_UPDATE_CURRENT
      int flags;
      if (mutabilityRequired) {
         flags = 167772160;
      } else {
         flags = 134217728;
      }

      // The same requestCode and intent match an existing PendingIntent, so its extras are
      // replaced rather than a second one being created.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
      return pendingIntent;
   }
}
