/*
 * Singleton function that takes no arguments and returns true, typed Any?.
 */
package com.calldorado.lookup.cell2

object ReturnTrueLambda : () -> Any? {

    override fun invoke(): Any? {
        return true
    }
}
