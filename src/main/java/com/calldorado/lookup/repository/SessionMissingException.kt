package com.calldorado.lookup.repository

/** The session has not been loaded. */
class SessionMissingException : IllegalStateException()
