/*
 * Yields KeyFormatter.keyWithPrefix(1), recomputed each time the factory object is invoked.
 */
package com.calldorado.lookup.loader

object FirstTaskFactory : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyWithPrefix(1)
}
