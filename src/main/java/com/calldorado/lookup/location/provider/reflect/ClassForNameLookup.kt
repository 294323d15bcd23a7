/*
 * Lambda that loads the class named in the owner's config via Class.forName when invoked.
 */
package com.calldorado.lookup.location.provider.reflect

class ClassForNameLookup(private val owner: ReflectiveLocationClient) : () -> Any? {
    override fun invoke(): Any? {
        return Class.forName(owner.config.clientClassName)
    }
}
