package com.calldorado.lookup.repository.network

/** The network section of the config is off. */
class NetworkStateException : IllegalStateException()
