/*
 * Yields KeyFormatter.keyWithPrefix(4); differs from FirstTaskFactory only in the prefix argument.
 */
package com.calldorado.lookup.loader

object FourthTaskFactory : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyWithPrefix(4)
}
