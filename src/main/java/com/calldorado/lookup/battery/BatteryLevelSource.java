/*
 * Reads the battery percentage, first from the lazily created BatteryManager and then, if that
 * yields nothing, from the sticky battery-changed broadcast. It wraps a value found by either
 * source in a CellMetric stamped with the current time. Each read runs inside a Result, so a
 * thrown error counts as no value rather than propagating. Null is returned only when both sources
 * come up empty.
 */
package com.calldorado.lookup.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.calldorado.lookup.model.Size0Key;
import com.calldorado.lookup.text.variant.CellMetric;
import com.calldorado.lookup.model.clock.TimeFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

public final class BatteryLevelSource {
    public final Context context;
    public final Lazy batteryManager;

    public BatteryLevelSource(Context context) {
        this.context = context;
        // The manager is resolved on the first getValue call, not here, and readBatteryLevel
        // tolerates a null manager.
        this.batteryManager = LazyKt.lazy(new BatteryManagerProvider(this));
    }

    public final CellMetric readBatteryLevel() {
        Size0Key size0Key = Size0Key.INSTANCE;
        Object intBatteryProperty;

        try {
            Result.Companion aVar = Result.Companion;
            BatteryManager bm = (BatteryManager) this.batteryManager.getValue();
            // Property 4 is BatteryManager's capacity property, an integer percent; an exception
            // here, including one from creating the manager, is captured and later read as null.
            intBatteryProperty = Result.constructor_impl(bm != null ? Integer.valueOf(bm.getIntProperty(4)) : null);
        } catch (Throwable th) {
            Result.Companion aVar2 = Result.Companion;
            intBatteryProperty = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Integer percentage = (Integer) (Result.isFailure_impl(intBatteryProperty) ? null : intBatteryProperty);
        // BatteryManager reports Integer.MIN_VALUE when the property is not supported
        if (percentage != null && percentage == Integer.MIN_VALUE) {
            percentage = null;
        }

        // Fall back to the sticky battery broadcast when BatteryManager gives no value
        if (percentage == null) {
            Object stickyLevel = null;
            try {
                Result.Companion aVar = Result.Companion;
                IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                // Registering a null receiver only returns the current sticky intent and
                // subscribes nothing, so nothing needs unregistering.
                Intent intent = context.getApplicationContext().registerReceiver(null, filter);
                if (intent != null) {
                    // Level over scale, times 100, rounded: level 57 and scale 100 give 57, while
                    // level 1 and scale 3 give 33.33, which rounds to 33.
                    stickyLevel = Result.constructor_impl((int) Math.rint((float) intent.getIntExtra("level",
                            Integer.MIN_VALUE) / intent.getIntExtra("scale", Integer.MIN_VALUE) * 100.0F));
                }
            } catch (Throwable th) {
                Result.Companion aVar2 = Result.Companion;
                stickyLevel = Result.constructor_impl(ResultKt.createFailure(th));
            }

            Number number = (Integer) (Result.isFailure_impl(stickyLevel) ? null : stickyLevel);
            if (number != null) {
                int intValue = number.intValue();
                // A missing level extra drives the result negative or to the sentinel, and this
                // check drops it.
                if (intValue != Integer.MIN_VALUE && intValue >= 0) {
                    percentage = intValue;
                }
            }
        }

        if (percentage != null) {
            int pct = percentage;
            long currentTimeMillis = System.currentTimeMillis();
            // Both timestamp arguments and the formatted text come from the same instant.
            return new CellMetric(0L, pct, "figure", currentTimeMillis, currentTimeMillis, TimeFormatter.format(currentTimeMillis), false, size0Key);
        }
        return null;
    }
}
