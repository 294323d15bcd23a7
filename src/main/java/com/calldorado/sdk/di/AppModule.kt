/*
 * Declares the Koin bindings handed out by getModule. SearchRepository is a single shared instance
 * whose ContactDao and LastCallerDao must come from bindings outside this module. WicController,
 * WicOverlay and ConnectivityMonitor are built anew on each request.
 */
package com.calldorado.sdk.di

import android.view.WindowManager
import com.calldorado.base.network.ConnectivityMonitor
import com.calldorado.sdk.localDB.dao.ContactDao
import com.calldorado.sdk.localDB.dao.LastCallerDao
import com.calldorado.sdk.services.CalldoradoForegroundService
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.wic.WicController
import com.calldorado.sdk.ui.ui.wic.WicOverlay
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val appModule = module {
    single {
        SearchRepository(
            contactDao = get<ContactDao>(),
            lastCallDao = get<LastCallerDao>(),
            context = androidContext()
        )
    }
    // The service has to be passed as a Koin parameter, for example parametersOf(service), when
    // resolving.
    factory { (service: CalldoradoForegroundService) ->
        WicController(androidContext(), service)
    }
    factory { (windowManager: WindowManager) ->
        WicOverlay(androidContext(), windowManager)
    }
    factory {
        ConnectivityMonitor(androidContext())
    }
}

fun getModule(): Module = appModule
