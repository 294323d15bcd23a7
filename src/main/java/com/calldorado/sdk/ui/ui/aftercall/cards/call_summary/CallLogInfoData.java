/*
 * Holds call-log counts and durations for a day, a week and a month, plus an indicator that
 * chooses which span the UI shows. The label getters map the indicator to string resources through
 * a Context. The value getters pick the matching count and duration: 0 selects monthly, 1 weekly
 * and 2 daily. Any other indicator gives null labels and zero values. Instances are immutable, and
 * equals, hashCode and toString cover all seven fields.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary;

import android.content.Context;

import com.calldorado.sdk.R;

public final class CallLogInfoData {
    private final int dailyCounter;
    private final int dailyDuration;
    private final int monthlyCounter;
    private final int monthlyDuration;
    private final int timeSpanIndicator;
    private final int weeklyCounter;
    private final int weeklyDuration;

    /**
     * Arguments come in the order indicator, the three counts from daily to monthly, then the
     * three durations in the same order, which differs from the field order. Swapping two ints
     * here still compiles but shows the wrong span's numbers.
     */
    public CallLogInfoData(int timeSpanIndicator, int dailyCounter, int weeklyCounter, int monthlyCounter, int dailyDuration, int weeklyDuration, int monthlyDuration) {
        this.timeSpanIndicator = timeSpanIndicator;
        this.dailyCounter = dailyCounter;
        this.weeklyCounter = weeklyCounter;
        this.monthlyCounter = monthlyCounter;
        this.dailyDuration = dailyDuration;
        this.weeklyDuration = weeklyDuration;
        this.monthlyDuration = monthlyDuration;
    }

    public final int getMonthlyDuration() {
        return this.monthlyDuration;
    }

    /**
     * Returns the string resource tied to indicator 0, 1 or 2, or null for any other indicator, so
     * callers need to handle a missing label.
     */
    public final String getTimeSpanLabel(Context context) {
        int i = this.timeSpanIndicator;
        if (i == 0) {
            return context.getString(R.string.e);
        }
        if (i == 1) {
            return context.getString(R.string.g);
        }
        if (i != 2) {
            return null;
        }
        return context.getString(R.string.f);
    }

    public final String getDescriptionLabel(Context context) {
        int i = this.timeSpanIndicator;
        if (i == 0) {
            return context.getString(R.string.h);
        }
        if (i == 1) {
            return context.getString(R.string.k);
        }
        if (i != 2) {
            return null;
        }
        return context.getString(R.string.i);
    }

    /**
     * Returns the count for the selected span, not always the daily one. For example, with
     * indicator 1, weeklyCounter 5 and dailyCounter 2 it returns 5. An unknown indicator yields 0.
     */
    public final int getDailyValue() {
        int i = this.timeSpanIndicator;
        if (i == 0) {
            return this.monthlyCounter;
        }
        if (i == 1) {
            return this.weeklyCounter;
        }
        if (i != 2) {
            return 0;
        }
        return this.dailyCounter;
    }

    /**
     * Mirrors getDailyValue for durations. For example, indicator 0 returns monthlyDuration, and
     * an unknown indicator returns 0.
     */
    public final int getDurationValue() {
        int i = this.timeSpanIndicator;
        if (i == 0) {
            return this.monthlyDuration;
        }
        if (i == 1) {
            return this.weeklyDuration;
        }
        if (i != 2) {
            return 0;
        }
        return this.dailyDuration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallLogInfoData)) {
            return false;
        }
        CallLogInfoData callLogInfoData = (CallLogInfoData) obj;
        if (this.timeSpanIndicator != callLogInfoData.timeSpanIndicator || this.dailyCounter != callLogInfoData.dailyCounter || this.weeklyCounter != callLogInfoData.weeklyCounter || this.monthlyCounter != callLogInfoData.monthlyCounter || this.dailyDuration != callLogInfoData.dailyDuration || this.weeklyDuration != callLogInfoData.weeklyDuration || this.monthlyDuration != callLogInfoData.monthlyDuration) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the seven fields in equals order with multiplier 31. Int overflow wraps silently,
        // which keeps equal objects at equal hashes.
        return (((((((((((this.timeSpanIndicator * 31) + this.dailyCounter) * 31) + this.weeklyCounter) * 31) + this.monthlyCounter) * 31) + this.dailyDuration) * 31) + this.weeklyDuration) * 31) + this.monthlyDuration;
    }

    @Override
    public String toString() {
        return "CallLogInfoData(timeSpanIndicator=" + this.timeSpanIndicator + ", dailyCounter=" + this.dailyCounter + ", weeklyCounter=" + this.weeklyCounter + ", monthlyCounter=" + this.monthlyCounter + ", dailyDuration=" + this.dailyDuration + ", weeklyDuration=" + this.weeklyDuration + ", monthlyDuration=" + this.monthlyDuration + ")";
    }
}
