/*
 * Kinds of after-call card, each with a string key from getKey. All seventeen keys are distinct.
 */
package com.calldorado.sdk.ui.ui.aftercall;

public enum CardType {
    NATIVE_FIELD_CARD("native_field"),
    AD_CARD("ad"),
    QUICK_REPLY_CARD("quick_reply"),
    WEATHER_CARD_MINI("weather_mini"),
    WEATHER_CARD("weather_current"),
    NEWS_CARD("news"),
    FORECAST_CARD("weather_hourlyforecast"),
    FORECAST_DAILY_CARD("weather_dailyforecast"),
    REMINDER_CARD("reminder"),
    NO_ANSWER_CARD("no_answer"),
    /**
     * Keys missed_call and no_answer are the same strings as the CallResultType values.
     */
    MISSED_CALL_CARD("missed_call"),
    GREETINGS_CARD("greetings"),
    SUMMARY_CARD("summary"),
    HELP_US_CARD("help_us"),
    SETTINGS_CARD("settings"),
    WEB_CARD("web"),
    POLLFISH_CARD("pollfish");

    private final String key;

    public final String getKey() {
        return this.key;
    }

    /**
     * The key is fixed per constant; nothing here maps a key back to its constant.
     */
    CardType(String key) {
        this.key = key;
    }
}
