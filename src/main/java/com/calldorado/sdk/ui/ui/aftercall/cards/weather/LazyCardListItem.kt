/*
 * Renders one row of a lazy weather card list. It reads the CardType at the row's index, puts a
 * 50dp header card above row 0, and emits the matching weather, ad, forecast or daily forecast
 * card. Compose change flags decide whether the row can be skipped. Each branch sits in its own
 * keyed replaceable group.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.AdsCard
import com.calldorado.sdk.ui.util.UiHelper
import kotlin.jvm.internal.Lambda

class LazyCardListItem(
    private val cards: List<*>,
    private val adZones: ArrayList<String>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * If the caller left the scope bits unset, the composer is asked instead: 4 marks scope as
     * changed and 2 marks it as the same.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Compose change flags: scope in bits 0-3, index in bits 4-6
        var dirty = if (changed and 0xe == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // Index follows the same pattern in bits 4-6, where 32 means changed and 16 means the
        // same.
        if (changed and 0x70 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // A skip needs the masked bits to equal 146, which is 128 + 16 + 2: scope and index are
        // both the same, plus bit 128, which only changed can supply. For example, with changed =
        // 0 and nothing new, dirty is 18, so the row still recomposes.
        if (dirty and 0x2db == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                )
            }
            // This throws if the element is not a CardType or if index is outside cards.
            val card = cards[index] as CardType
            // The header group opens and closes on every row, so the conditional header keeps a
            // stable group identity; only index 0 emits it.
            composer.startReplaceableGroup(-1979327289)
            if (index == 0) {
                AftercallCard(Modifier.height(50.dp), WeatherCardSingletons.headerContent(), composer, 54, 0)
            }
            composer.endReplaceableGroup()
            when (card) {
                CardType.WEATHER_CARD -> {
                    composer.startReplaceableGroup(-1979327021)
                    WeatherCard(null, composer, 0, 1)
                    composer.endReplaceableGroup()
                }
                CardType.AD_CARD -> {
                    composer.startReplaceableGroup(-1979326900)
                    // The zone is chosen from adZones by row index under the "weather" tag, and
                    // the ad for that same zone is then fetched.
                    val zone = UiHelper.getAdZone(adZones, index, "weather")
                    AdsCard(true, 0.0f, zone, AdsAPI.getAd(zone), null, composer, 6, 18)
                    composer.endReplaceableGroup()
                }
                CardType.FORECAST_CARD -> {
                    composer.startReplaceableGroup(-1979326343)
                    ForecastCard(null, composer, 0, 1)
                    composer.endReplaceableGroup()
                }
                CardType.FORECAST_DAILY_CARD -> {
                    composer.startReplaceableGroup(-1979326208)
                    ForecastDailyCard(null, composer, 0, 1)
                    composer.endReplaceableGroup()
                }
                else -> {
                    // Any other card type gets an empty group and shows nothing.
                    composer.startReplaceableGroup(-1979326116)
                    composer.endReplaceableGroup()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
