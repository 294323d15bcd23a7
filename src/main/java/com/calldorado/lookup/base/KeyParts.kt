package com.calldorado.lookup.base

/**
 * Pieces of the profile JSON keys. They are hidden strings whose decoder is not in the tree: this
 * holds none and decodes nothing, so building a key stops with HiddenValueException.
 */
object KeyParts {
    val alpha: String
        get() = throw HiddenValueException()

    val beta: String
        get() = throw HiddenValueException()

    val delta: String
        get() = throw HiddenValueException()

    val epsilon: String
        get() = throw HiddenValueException()

    val eta: String
        get() = throw HiddenValueException()

    val gamma: String
        get() = throw HiddenValueException()

    val iota: String
        get() = throw HiddenValueException()

    val kappa: String
        get() = throw HiddenValueException()

    val lambda: String
        get() = throw HiddenValueException()

    val mu: String
        get() = throw HiddenValueException()

    val nu: String
        get() = throw HiddenValueException()

    val omicron: String
        get() = throw HiddenValueException()

    val pi: String
        get() = throw HiddenValueException()

    val rho: String
        get() = throw HiddenValueException()

    val sigma: String
        get() = throw HiddenValueException()

    val tau: String
        get() = throw HiddenValueException()

    val theta: String
        get() = throw HiddenValueException()

    val xi: String
        get() = throw HiddenValueException()

    val zeta: String
        get() = throw HiddenValueException()

    fun closing(): String = throw HiddenValueException()

    fun middle(): String = throw HiddenValueException()

    fun ending(): String = throw HiddenValueException()
}
