package com.calldorado.lookup.component

/** The lookup mode is neither 1 (verify) nor 2 (start). */
class InvalidModeException : IllegalArgumentException()
