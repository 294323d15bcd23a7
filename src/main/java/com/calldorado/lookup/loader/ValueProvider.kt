/*
 * Delegates each call to KeyGenerator.generateKey with an argument of 5.
 */
package com.calldorado.lookup.loader

object ValueProvider : () -> Any {
    override fun invoke(): Any = KeyGenerator.generateKey(5)
}
