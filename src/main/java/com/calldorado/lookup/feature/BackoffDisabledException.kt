package com.calldorado.lookup.feature

/** The request section of the config is off. */
class BackoffDisabledException : IllegalStateException()
