package com.calldorado.lookup.base

/** The value is held by a decoder class that is not in the tree; nothing is decoded. */
class HiddenValueException : IllegalStateException()
