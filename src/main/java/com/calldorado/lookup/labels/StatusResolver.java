/*
 * Maps 0, 1 and 2 to the OrdinalZero, OrdinalOne and OrdinalTwo singletons; any other index makes
 * the list lookup throw.
 */
package com.calldorado.lookup.labels;

import com.calldorado.lookup.c.ordinal.OrdinalBase;
import com.calldorado.lookup.c.ordinal.OrdinalOne;
import com.calldorado.lookup.c.ordinal.OrdinalTwo;
import com.calldorado.lookup.c.ordinal.OrdinalZero;

import kotlin.collections.CollectionsKt;

public final class StatusResolver {
   public static OrdinalBase getStatus(int index) {
      return (OrdinalBase)CollectionsKt.listOf(new OrdinalBase[]{OrdinalZero.INSTANCE,
            OrdinalOne.INSTANCE, OrdinalTwo.INSTANCE}).get(index);
   }
}
