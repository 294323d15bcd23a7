/*
 * Maps an index to one of nine SizeKey singletons, Size0Key through Size8Key.
 */
package com.calldorado.lookup.labels;

import com.calldorado.lookup.model.Size0Key;
import com.calldorado.lookup.model.Size1Key;
import com.calldorado.lookup.model.Size2Key;
import com.calldorado.lookup.model.Size3Key;
import com.calldorado.lookup.model.Size4Key;
import com.calldorado.lookup.model.Size5Key;
import com.calldorado.lookup.model.Size6Key;
import com.calldorado.lookup.model.Size7Key;
import com.calldorado.lookup.model.Size8Key;
import com.calldorado.lookup.model.SizeKey;

import kotlin.collections.CollectionsKt;

public final class CategoryRegistry {
   public static SizeKey getCategory(int index) {
      // The list is rebuilt on every call, and a key's position equals its number, so 3 yields
      // Size3Key. An index outside 0 to 8 makes get throw an IndexOutOfBoundsException.
      return (SizeKey)CollectionsKt.listOf(new SizeKey[]{Size0Key.INSTANCE, Size1Key.INSTANCE, Size2Key.INSTANCE,
            Size3Key.INSTANCE, Size4Key.INSTANCE, Size5Key.INSTANCE,
            Size6Key.INSTANCE, Size7Key.INSTANCE, Size8Key.INSTANCE}).get(index);
   }
}
