package com.calldorado.sdk.ui

import android.app.Application
import com.calldorado.sdk.DeveloperFeatureHandler

/**
 * Starts the SDK as a new process would (RecorderApplication calls DeveloperFeatureHandler.initialize) and lets its
 * databases bind Room's invalidation service. A
 * Robolectric sandbox keeps the previous test's statics, so the once-per-process flag is cleared first.
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
fun restartSdk(app: Application) {
    // a new process starts the SDK afresh; this sandbox keeps the previous test's flag (and its Koin)
    DeveloperFeatureHandler::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    DeveloperFeatureHandler.initialize(app)
    // koin-compose keeps the first Koin it met as its default; point the defaults at the running one
    val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
    val defaultValue = androidx.compose.runtime.CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
    defaultValue.set(org.koin.compose.LocalKoinApplication, holder.newInstance({ org.koin.core.context.GlobalContext.get() }))
    defaultValue.set(org.koin.compose.LocalKoinScope, holder.newInstance({ org.koin.core.context.GlobalContext.get().scopeRegistry.rootScope }))
    // Room binds its invalidation service; Robolectric connects a bound service only when told its binder
    val room = android.content.Intent(app, androidx.room.MultiInstanceInvalidationService::class.java)
    val binder = org.robolectric.Robolectric.buildService(androidx.room.MultiInstanceInvalidationService::class.java, room).create().get().onBind(room)
    org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room, android.content.ComponentName(app, androidx.room.MultiInstanceInvalidationService::class.java), binder)
}
