package com.calldorado.lookup.cell

/** Strict mode and the stored config has no identity. */
class ArgumentException : IllegalArgumentException()
