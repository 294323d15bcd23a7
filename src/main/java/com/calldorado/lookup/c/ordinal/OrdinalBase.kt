package com.calldorado.lookup.c.ordinal

/** Three-valued code stored as its ordinal (networking.gms, internal.internal_link). */
sealed class OrdinalBase(@JvmField val ordinal: Int)

object OrdinalZero : OrdinalBase(0)

object OrdinalOne : OrdinalBase(1)

object OrdinalTwo : OrdinalBase(2)
