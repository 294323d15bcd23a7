package com.calldorado.lookup.repository.network.location

/** The location section of the config is off. */
class LocationStateException : IllegalStateException()
