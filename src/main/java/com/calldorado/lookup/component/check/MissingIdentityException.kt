package com.calldorado.lookup.component.check

/** Strict mode needs an identity. */
class MissingIdentityException : IllegalArgumentException()
