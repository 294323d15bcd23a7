/*
 * Registers Koin definitions for the after-call screen's quick replies, cards and weather, and
 * exposes them through three getter functions. A single definition gives one shared instance per
 * Koin container, while a factory definition builds a new one on every lookup. Constructor
 * arguments are resolved by type through get() only when an object is first requested, so
 * declaration order within or across modules does not matter. For weather, the chain runs
 * OkHttpClient to Retrofit to WeatherApi to WeatherRepository to WeatherViewModel.
 */
package com.calldorado.sdk.ui.di

import com.calldorado.sdk.ads.AftercallAdController
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.CardItemsProvider
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.SystemDialogWatcher
import com.calldorado.sdk.ui.ui.aftercall.cards.call_summary.CallSummaryViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.call_summary.CallSummaryViewModel2
import com.calldorado.sdk.ui.ui.aftercall.cards.greetings.GreetingsDataSource
import com.calldorado.sdk.ui.ui.aftercall.cards.greetings.GreetingsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.news.AfterCallNewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.news.NewsViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply.QuickReplyProvider
import com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply.QuickReplyViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.reminder.ReminderScheduler
import com.calldorado.sdk.ui.ui.aftercall.cards.reminder.ReminderViewModel
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherApi
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherRepository
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherViewModel
import com.calldorado.sdk.util.getServerUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The provider is shared, but each QuickReplyViewModel lookup builds a new model around that same
 * provider.
 */
private val quickReplyModule = module {
    single {
        QuickReplyProvider(
            repository = get()
        )
    }

    factory {
        QuickReplyViewModel(get())
    }
}

private val cardsModule = module {
    single {
        AfterCallConfig(
            context = androidContext()
        )
    }

    single {
        AftercallAdController()
    }

    single {
        SystemDialogWatcher(
            context = androidContext()
        )
    }

    factory {
        AfterCallNavigator(
            searchRepository = get()
        )
    }

    single {
        GreetingsDataSource(
            context = androidContext()
        )
    }

    factory {
        GreetingsViewModel(
            dataSource = get()
        )
    }

    // Unlike the factory view models in this module, this one is registered as single, so every
    // consumer shares one instance bound to the application context.
    single {
        CallSummaryViewModel(
            context = androidContext()
        )
    }

    factory {
        CallSummaryViewModel2(
            get()
        )
    }

    single {
        ReminderScheduler(
            context = androidContext()
        )
    }

    factory {
        ReminderViewModel(
            get()
        )
    }

    single {
        AfterCallNewsViewModel(
            context = androidContext()
        )
    }

    // Both arguments are resolved by type, so whatever single instances are registered for them
    // are shared across every NewsViewModel created here.
    factory {
        NewsViewModel(
            repository = get(),
            adManager = get()
        )
    }
}

private val weatherModule = module {
    // The cards of the expanded weather screen, built from the weather card list of the config.
    factory {
        CardItemsProvider(get())
    }

    single {
        WeatherRepository(
            context = androidContext(),
            preferences = get(),
            weatherApi = get(),
        )
    }

    factory {
        WeatherViewModel(
            repository = get(),
        )
    }

    // Connect and read each time out after 30 seconds; any get() of OkHttpClient in this container
    // receives this one client.
    single {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        httpClient
    }

    // The client comes from the definition above. The base URL is looked up with a key and a
    // default, and Retrofit requires it to end in a slash, which the default does. Gson decodes
    // the responses.
    single {
        Retrofit.Builder()
            .client(get())
            .baseUrl(androidContext().getServerUrl("com.calldorado.weatherUrl", "https://api.openweathermap.org/data/2.5/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // Retrofit generates the WeatherApi implementation, which WeatherRepository receives through
    // its weatherApi argument.
    single {
        get<Retrofit>().create(WeatherApi::class.java)
    }
}


/**
 * Each module is a val, so repeated calls return the same module object.
 */
fun getQuickReplyModule() = quickReplyModule

fun getCardsModule() = cardsModule

fun getWeatherModule() = weatherModule
