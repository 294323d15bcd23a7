package com.calldorado.lookup.sync

/** The session's cached config is no RemoteSyncApi. */
class ClientMismatchException : IllegalStateException()
