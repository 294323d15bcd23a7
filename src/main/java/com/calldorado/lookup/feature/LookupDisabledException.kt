package com.calldorado.lookup.feature

/** The lookup section of the config is off. */
class LookupDisabledException : IllegalStateException()
