/*
 * Hosts the aftercall screens in a Compose navigation graph that starts at the route chosen by
 * screenRoute. From there it moves from the light aftercall to the expanded cards, and on to the
 * weather, news-topic and news-detail screens. Each forward move first records its target with
 * navigator.setExpandedScreen and then navigates. The weather and news moves may also clear the ad
 * reload flag, ask the navigator to reload ads and send a stat. Topic and headline values travel
 * as path segments of the route string and are read back from the back stack entry's arguments.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.calldorado.sdk.ads.AftercallAdController
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercall
import com.calldorado.sdk.ui.ui.aftercall.ExpandedScreen
import com.calldorado.sdk.ui.ui.aftercall.LightAftercall
import com.calldorado.sdk.ui.ui.aftercall.cards.call_summary.CallSummaryViewModel2
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.news.ExpandedDetailedNewsCard
import com.calldorado.sdk.ui.ui.aftercall.cards.news.ExpandedNewsCard
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.ExpandedWeatherScreen
import com.calldorado.sdk.ui.util.ActivityCallback

@Composable
fun AftercallNavigation(
    activityCallback: ActivityCallback,
    screenRoute: ScreenRoute,
    navigator: AfterCallNavigator,
    newsViewModel: NewsViewModel,
    callSummaryViewModel: CallSummaryViewModel2,
) {
    val context = LocalContext.current
    // Remembered so the back stack survives recomposition; every destination below navigates
    // through this one instance.
    val navController = rememberNavController()

    // The four navigator flags are read once, when this composable first enters composition, so
    // later changes on the navigator are not seen until it leaves and re-enters.
    val weatherClickable = remember {
        navigator.isWeatherClickable()
    }
    val newsClickable = remember {
        navigator.isNewsClickable()
    }

    val weatherAdReload = remember {
        navigator.isWeatherAdReload()
    }
    val newsAdReload = remember {
        navigator.isNewsAdReload()
    }

    NavHost(
        navController = navController,
        startDestination = screenRoute.startRoute()
    ) {
        // Continuing from the light aftercall only pushes the cards screen and records no expanded
        // screen.
        composable(ScreenRoute.Aftercall.route()) {
            LightAftercall(navigator) {
                navController.navigate(ScreenRoute.Cards.route())
            }
        }
        composable(ScreenRoute.Cards.route()) {
            // The onBackClick callback opens the expanded weather screen and onClose opens a news
            // topic; each does nothing when its clickable flag is false.
            ExpandedAftercall(navigator, newsViewModel, callSummaryViewModel, onBackClick = {
                if (weatherClickable) {
                    navigator.setExpandedScreen(ExpandedScreen.EXPANDED_WEATHER_SCREEN)
                    navController.navigate(ScreenRoute.ExpandedWeather.route())
                    if (weatherAdReload) {
                        // The shared reload flag is cleared before reloadAds is called, and the
                        // reload is then reported as a stat.
                        AftercallAdController.Companion.setAdReloaded(false)
                        navigator.reloadAds(context, allowForceRefresh = true, reload = false, true)
                        navigator.sendStat("cdo_ad_reloaded", "CDO_STAT_V7_AD")
                    }
                }
            }, onClose = { topic ->
                if (newsClickable) {
                    navigator.setExpandedScreen(ExpandedScreen.EXPANDED_NEWS_SCREEN)
                    // For example, topic "sports" gives News.route() + "/sports", which the
                    // {topicName} pattern below matches.
                    navController.navigate(ScreenRoute.News.route() + "/" + topic)
                    if (newsAdReload) {
                        AftercallAdController.Companion.setAdReloaded(false)
                        navigator.reloadAds(context, allowForceRefresh = true, reload = false, true)
                        navigator.sendStat("cdo_ad_reloaded", "CDO_STAT_V7_AD")
                    }
                }

            })
        }
        composable(ScreenRoute.ExpandedWeather.route()) {
            ExpandedWeatherScreen(navigator) {
                // Pops this screen and returns to the previous destination on this controller's
                // back stack.
                navController.navigateUp()
            }
        }
        // If the entry has no arguments, the topic falls back to an empty string.
        composable(
            ScreenRoute.News.route() + "/{topicName}",
            arguments = listOf(navArgument("topicName") {
                type = NavType.StringType
            })
        ) { backStackEntry ->
            ExpandedNewsCard(
                navigator,
                newsViewModel,
                backStackEntry.arguments?.getString("topicName") ?: ""
            ) { topic, headlineId ->
                navigator.setExpandedScreen(ExpandedScreen.EXPANDED_NEWS_DETAILS_SCREEN)
                // The news view model's ads are initialised before the detail screen is pushed.
                newsViewModel.initAds(context)
                navController.navigate(ScreenRoute.NewsDetail.route() + "/" + topic + "/" + headlineId)
            }
        }

        composable(
            ScreenRoute.NewsDetail.route() + "/{topicName}/{headlineID}",
            arguments = listOf(navArgument("topicName") {
                type = NavType.StringType
            }, navArgument("headlineID") {
                type = NavType.IntType
            })
        ) {
            // Both values are read from the route's path segments, declared above as String and
            // Int.
            val topic = it.arguments?.getString("topicName") ?: ""
            // If the entry has no arguments, the headline id defaults to 0.
            val headlineId = it.arguments?.getInt("headlineID") ?: 0

            ExpandedDetailedNewsCard(
                navigator,
                newsViewModel,
                topic,
                headlineId
            )
        }
    }
}
