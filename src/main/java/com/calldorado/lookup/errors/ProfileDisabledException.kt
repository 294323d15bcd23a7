package com.calldorado.lookup.errors

/** The resolved profile is not active. */
class ProfileDisabledException : IllegalStateException()
