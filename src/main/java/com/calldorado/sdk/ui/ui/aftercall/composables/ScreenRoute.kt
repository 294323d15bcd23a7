package com.calldorado.sdk.ui.ui.aftercall.composables

/**
 * A navigation destination of the after-call and settings screens. The settings destinations
 * (SettingsScreen, LicenseScreen, EulaScreen) are the Java subclasses beside this file.
 */
abstract class ScreenRoute(val route: String, @Suppress("UNUSED_PARAMETER") marker: Any?) {
    constructor(route: String) : this(route, null)

    fun route(): String = route

    /** The route a NavHost starts at when this screen opens it. */
    fun startRoute(): String = route

    object Aftercall : ScreenRoute("aftercall")
    object Cards : ScreenRoute("cards")
    object ExpandedWeather : ScreenRoute("expanded_weather")
    object News : ScreenRoute("news")
    object NewsDetail : ScreenRoute("news_detail")
}
