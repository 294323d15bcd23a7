package com.calldorado.lookup.cell.availability.errors

/** The lookup cannot run in this process. */
class UnavailableException : IllegalStateException()
