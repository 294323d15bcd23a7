package com.calldorado.lookup.feature.engine

/** The engine has not been built. */
class EngineMissingException : IllegalStateException()
