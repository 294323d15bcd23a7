package com.calldorado.lookup.model4

/** The lookup answered a status other than 0, 1 or 2. */
class UnknownStatusException : IllegalStateException()
