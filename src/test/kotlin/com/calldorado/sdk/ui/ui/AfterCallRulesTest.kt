/*
 * Checks, under Robolectric with the PlaceGeocoder shadow installed, the rules behind the
 * after-call cards: how config entries become the card list, when cached weather is fetched again,
 * how news topic ids merge and when news refreshes, how a chosen unit shapes temperature and wind
 * speed, and which greeting the hour of day picks. Before each test, restartSdk starts the SDK
 * afresh so the Koin graph is new, and koin() then pulls collaborators from it. Config values
 * reach the code only through storeConfig, so a test calls it before reading any config-driven
 * value it wants to control.
 */
package com.calldorado.sdk.ui.ui

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercallCard
import com.calldorado.sdk.ui.ui.aftercall.cards.news.AfterCallNewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherRepository
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.formatTemperature
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.formatWindSpeed
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import com.calldorado.sdk.ui.PlaceGeocoder
import com.calldorado.sdk.ui.restartSdk
import com.calldorado.sdk.ui.texts
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import telmefen.core.ConfigStore
import java.util.concurrent.TimeUnit

/** The rules the after-call cards rest on: the card list from config, the weather refresh and units, news topic ids and refresh delay, the greeting. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class AfterCallRulesTest {

    /**
     * The Robolectric application, used by restartSdk, storeConfig and the after-call launch in
     * the greeting test.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs before every test: the once-per-process flag is cleared and Koin is pointed at the new
     * instance, so no test sees the previous test's graph.
     */
    @Before
    fun setUp() = restartSdk(app)
    /**
     * Resolves T from the global Koin that setUp started; the reified type parameter picks which
     * binding is looked up.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The config as the analytics SDK stores a fetched one ("group;key" in configPref), then loaded. */
    private fun storeConfig(vararg entries: Pair<String, String>) {
        // ConfigStore needs a context before loadConfig can read the preferences, so it is set on
        // every call.
        ConfigStore.INSTANCE.context = app
        // clear() drops the entries of any earlier call in the same test, so storeConfig() with no
        // pairs brings back the defaults.
        val editor = app.getSharedPreferences("configPref", Context.MODE_PRIVATE).edit().clear()
        entries.forEach { editor.putString(it.first, it.second) }
        // commit writes synchronously, so the loadConfig call below already sees the new entries.
        editor.commit()
        ConfigStore.INSTANCE.loadConfig(false)
    }

    @Test
    fun cardListKeepsConfiguredOrderAndDropsUnknownNames() {
        // One instance is read after each storeConfig, so the test relies on its getters reading
        // the loaded config at call time rather than keeping a snapshot.
        val config = koin<AfterCallConfig>()
        // the default list shows the missed-call and no-answer cards (it named them "call_card", which no card has)
        storeConfig()
        val defaults = config.aftercallCards.map { it.type }
        // With an empty config the default list has 11 cards.
        assertEquals(11, defaults.size)
        assertTrue(defaults.containsAll(listOf(CardType.MISSED_CALL_CARD, CardType.NO_ANSWER_CARD)))

        // Traced: news_sports stays because sports is an available topic, news_cooking drops
        // because cooking is not, weather_mini_large becomes the mini weather card, web_promo a
        // web card carrying "promo", bogus drops as unknown, and both ad entries keep their
        // places, so duplicates are not merged.
        storeConfig(
            "cdo_aftercall;card_list" to "news_sports,news_cooking,weather_mini_large,web_promo,bogus,ad,reminder,ad",
            "cdo_news;available_topics" to "sports,world",
        )
        assertEquals(
            listOf(
                ExpandedAftercallCard(CardType.NEWS_CARD, "sports"), ExpandedAftercallCard(CardType.WEATHER_CARD_MINI),
                ExpandedAftercallCard(CardType.WEB_CARD, "promo"), ExpandedAftercallCard(CardType.AD_CARD),
                ExpandedAftercallCard(CardType.REMINDER_CARD), ExpandedAftercallCard(CardType.AD_CARD)
            ), config.aftercallCards
        )
        // True because the sports news card survived the filter.
        assertTrue(config.hasNewsCard())
        // The weather list has its own key under cdo_weather; storing it also clears the
        // after-call list written above.
        storeConfig("cdo_weather;card_list" to "weather_dailyforecast,weather_mini,ad")
        assertEquals(listOf(CardType.FORECAST_DAILY_CARD, CardType.WEATHER_CARD_MINI, CardType.AD_CARD), config.getWeatherCards())
    }

    @Test
    fun cachedWeatherIsRefetchedOnlyAfterTheFetchInterval() = runBlocking {
        val repository = koin<WeatherRepository>()
        val prefs = koin<PreferenceStore>()
        // Stores a reading whose dt is now minus ageMillis, in seconds; an age of 30 minutes puts
        // dt 1800 seconds in the past.
        fun cache(ageMillis: Long) = prefs.putString("cached_weather",
            """{"lat":55.68,"lon":12.57,"current":{"dt":${(System.currentTimeMillis() - ageMillis) / 1000},"temp":3.0,"weather":[]},"hourly":[],"daily":[]}""")

        storeConfig()
        // Under the default interval a half-hour-old reading counts as fresh: the flow emits
        // Loading and the cached Value, then completes with no fetch.
        cache(TimeUnit.MINUTES.toMillis(30))
        // toList returns only because the flow completes; the timeout bounds the wait.
        val fresh = withTimeout(10_000) { repository.weatherFlow().toList() }
        assertEquals(listOf(Resource.Loading::class, Resource.Value::class), fresh.map { it::class })

        // a one-minute interval: the cached reading is stale, so the flow goes on to fetch after showing it
        storeConfig("cdo_weather;weather_fetch_interval" to "60000")
        // take(3) stops collecting after the item that follows Loading and the cached value; the
        // type of that third item is not checked.
        val stale = withTimeout(60_000) { repository.weatherFlow().take(3).toList() }
        assertEquals(3, stale.size)
        // The second item is the cached reading, whose temperature was stored as 3.0.
        assertEquals(3.0, (stale[1] as Resource.Value).value.current.temp, 0.0)
    }

    @Test
    fun newsTopicIdsMergeAndNewsRefreshesAfterItsDelay() {
        val config = koin<AfterCallConfig>()
        // The second save merges into the first: sports is overwritten with spor-004, world is
        // added, and tech, saved with an empty id, does not come back.
        config.saveNewsTopicIds(mapOf("sports" to "spor-003", "tech" to ""))
        config.saveNewsTopicIds(mapOf("world" to "worl-001", "sports" to "spor-004"))
        assertEquals(mapOf("sports" to "spor-004", "world" to "worl-001"), config.getNewsTopicIds())

        val news = koin<AfterCallNewsViewModel>()
        // shouldFetchNews is private, so it is reached through reflection.
        val shouldFetch = AfterCallNewsViewModel::class.java.getDeclaredMethod("shouldFetchNews").apply { isAccessible = true }
        val prefs = koin<PreferenceStore>()
        storeConfig("cdo_news;refresh_delay_hours" to "6")
        // Five hours since the last fetch is under the 6-hour delay, so no fetch; the seven hours
        // set below exceed it.
        prefs.putLong("last_news_fetch_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(5))
        assertFalse(shouldFetch.invoke(news) as Boolean)
        prefs.putLong("last_news_fetch_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(7))
        assertTrue(shouldFetch.invoke(news) as Boolean)
    }

    @Test
    fun chosenWeatherUnitsShapeTemperatureAndWindSpeed() {
        // Formats a temperature of 20 and a wind speed of 10 under the given units setting.
        val formatted = { units: Int -> formatTemperature(20.0, units) to formatWindSpeed(10.0, units) }
        // nothing chosen yet: Celsius and m/s
        assertEquals("20°C" to String.format("%.1fm/s", 10.0), formatted(WeatherViewModel(koin()).units))
        // the menu's entries in order: "°C, m/s", "°F, mph", "°C, mph"; a choice is read back by the next card
        WeatherViewModel(koin()).setUnits(1)
        // 68°F is 20 × 9/5 + 32, and 10 m/s is about 22.37 mph, shown as 22.4; each
        // WeatherViewModel is new, so the choice is read back from storage, not from the instance
        // that set it.
        assertEquals("68°F" to String.format("%.1fmph", 22.4), formatted(WeatherViewModel(koin()).units))
        WeatherViewModel(koin()).setUnits(2)
        // Setting 2 keeps the temperature in Celsius but gives the wind in mph.
        assertEquals("20°C" to String.format("%.1fmph", 22.4), formatted(WeatherViewModel(koin()).units))
    }

    @Test
    fun greetingCardGreetsByTheHourOfTheDay() {
        // Only the greeting card is listed for the after-call.
        storeConfig("cdo_aftercall;card_list" to "greetings")
        // A paused choreographer makes frames run as time advances, as StartApp.startApp also sets
        // up.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        // Saved so the finally block restores the default zone for later tests.
        val zone = java.util.TimeZone.getDefault()
        try {
            for ((hour, greeting) in listOf(9 to "Good morning", 14 to "Good afternoon", 20 to "Good evening")) {
                // the local hour set through the time zone
                val utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY)
                // Worked case: at 10 UTC, for a local hour of 9, (9 − 10 + 36) % 24 − 12 = −1, an
                // offset of −1 hour; the +36 keeps the remainder's operand positive and the −12
                // keeps the offset between −12 and +11.
                java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours((hour - utc + 36) % 24 - 12)))
                // showAftercall starts the after-call activity, whose intent nextStartedActivity
                // picks up on the next line.
                com.calldorado.sdk.DeveloperFeatureHandler.showAftercall(app, "light_aftercall")
                val activity = recorder.StartApp.launch(org.robolectric.Shadows.shadowOf(app).nextStartedActivity)
                // The message carries the hour and every shown text, so a failure shows which
                // greeting appeared instead.
                assertTrue("$hour: ${texts(activity)}", texts(activity).contains(greeting))
                // The activity is finished and the looper idled before the next hour is set.
                activity.finish(); recorder.StartApp.idle()
            }
        } finally { java.util.TimeZone.setDefault(zone) }
    }
}
