/*
 * Lambda that reflectively calls the static LocationServices method named in the owner's config
 * with the owner's context, and returns its result.
 */
package com.calldorado.lookup.location.provider.reflect

import android.content.Context
import com.google.android.gms.location.LocationServices

class LocationServicesInvoker(private val owner: ReflectiveLocationClient) : () -> Any? {
    override fun invoke(): Any? {
        return LocationServices::class.java
            .getDeclaredMethod(owner.config.factoryMethodName, Context::class.java)
            .invoke(null, owner.context)
    }
}
