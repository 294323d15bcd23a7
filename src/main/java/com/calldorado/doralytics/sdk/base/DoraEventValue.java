package com.calldorado.doralytics.sdk.base;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Value attached to an event, e.g. revenue in millionths of the currency unit, sent as the event's
 * "event_value".
 */
public final class DoraEventValue {
    @SerializedName("value")
    private final long value;
    @SerializedName("currency")
    private final String currency;

    public DoraEventValue(long value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public long getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ value = " + value + ", currency = " + currency + "}";
    }
}
