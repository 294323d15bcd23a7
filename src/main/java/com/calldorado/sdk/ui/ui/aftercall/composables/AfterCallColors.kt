/*
 * Resolves each after-call colour slot to a Color: an override from the global
 * AfterCallColorScheme.overrides map if one is set, otherwise the slot's default.
 * AfterCallContainer copies that map into a new AfterCallColorMap and provides it through
 * LocalAfterCallColors, so composables below it read colours through colorOf or getColor. Because
 * the container works from a copy, overrides must be in the scheme before it composes. The alias
 * names and wrapper functions all lead to the same local and the same lookup.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The colour slots of the after-call screens and the WIC. */
enum class AfterCallColors(val defaultColor: Color) {
    AC_CARD_BG_COLOR(Color(0xFFFFFFFF)),
    AC_CARD_MAIN_TEXT_COLOR(Color(0xFF212121)),
    AC_CARD_SUB_TEXT_COLOR(Color(0xFF757575)),
    AC_CARD_DIVIDER_COLOR(Color(0xFFE0E0E0)),
    AC_CARD_PLACEHOLDER_TEXT_COLOR(Color(0xFF9E9E9E)),
    AC_CARD_TEXT_FIELD_FILL_COLOR(Color(0xFFF5F5F5)),
    AC_CARD_BUTTON_PRIMARY_COLOR(Color(0xFFFFFFFF)),
    AC_CARD_BUTTON_PRIMARY_FILL_COLOR(Color(0xFF1976D2)),
    AC_CARD_BUTTON_SECONDARY_COLOR(Color(0xFF1976D2)),
    AC_CARD_BUTTON_SECONDARY_FILL_COLOR(Color(0xFFFFFFFF)),
    AC_CARD_QUICK_REPLY_BUTTON_BG_COLOR(Color(0xFFE3F2FD)),
    AC_CARD_QUICK_REPLY_BUTTON_TEXT_COLOR(Color(0xFF1976D2)),
    AC_CARD_ATTRIBUTION_LINK_COLOR(Color(0xFF1976D2)),
    AC_CARD_WEATHER_ANIMATION_BOX_BG_COLOR(Color(0xFFE3F2FD)),
    EX_AC_BG_COLOR(Color(0xFFF2F2F2)),
    EX_AC_HEADER_TEXT_COLOR(Color(0xFFFFFFFF)),
    EX_AC_HEADER_BG_COLOR(Color(0xFF1976D2)),
    EX_AC_HEADER_NAVIGATION_BG_COLOR(Color(0xFF1565C0)),
    EX_AC_CHIPS_SELECTED_COLOR(Color(0xFFBBDEFB));
}

typealias ColorKey = AfterCallColors

/** The colours in force: the defaults, with any overrides put into [overrides]. */
class AfterCallColorMap(val overrides: Map<AfterCallColors, Color> = emptyMap()) {
    /**
     * The fallback is per key: with overrides {AC_CARD_BG_COLOR -> black}, AC_CARD_BG_COLOR gives
     * black and every other key gives its default.
     */
    fun getColor(key: AfterCallColors): Color = overrides[key] ?: key.defaultColor
}

/** Colour overrides for the whole SDK; empty means every slot keeps its default. */
object AfterCallColorScheme {
    val overrides = HashMap<AfterCallColors, Color>()
}

/**
 * This default applies where no AfterCallContainer provides a value. It wraps the live global map
 * rather than a copy.
 */
val LocalAfterCallColors: ProvidableCompositionLocal<AfterCallColorMap> =
    staticCompositionLocalOf { AfterCallColorMap(AfterCallColorScheme.overrides) }
val LocalColors get() = LocalAfterCallColors
val LocalColorMap get() = LocalAfterCallColors

fun localColorMap() = LocalAfterCallColors

fun getColor(colors: AfterCallColorMap, key: AfterCallColors): Color = colors.getColor(key)

fun colorOf(colors: AfterCallColorMap, key: AfterCallColors): Color = colors.getColor(key)

/**
 * Returns true whenever the key has no entry in the global scheme, even if an entry holds the same
 * colour as the default.
 */
fun isDefaultColor(key: AfterCallColors): Boolean = !AfterCallColorScheme.overrides.containsKey(key)

/** Provides the after-call colours to [content]; the WIC, the after-call and the settings use it. */
@Composable
fun AfterCallContainer(content: @Composable () -> Unit) {
    // The HashMap copy fixes the overrides for this composition. Changes to the scheme after this
    // point do not reach the content.
    CompositionLocalProvider(LocalAfterCallColors provides AfterCallColorMap(HashMap(AfterCallColorScheme.overrides))) {
        content()
    }
}

@Composable
fun ComposableUtils(content: @Composable () -> Unit) = AfterCallContainer(content)

@Composable
fun ScreenContainer(content: @Composable () -> Unit) = AfterCallContainer(content)
