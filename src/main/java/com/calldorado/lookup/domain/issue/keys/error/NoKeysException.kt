package com.calldorado.lookup.domain.issue.keys.error

/** No API keys could be loaded. */
class NoKeysException : IllegalStateException()
