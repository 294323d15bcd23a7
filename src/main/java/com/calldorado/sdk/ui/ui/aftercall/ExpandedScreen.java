/*
 * Screens that can be shown in expanded form.
 */
package com.calldorado.sdk.ui.ui.aftercall;

public enum ExpandedScreen {
    EXPANDED_WEATHER_SCREEN,
    EXPANDED_NEWS_SCREEN,
    EXPANDED_NEWS_DETAILS_SCREEN;

}
