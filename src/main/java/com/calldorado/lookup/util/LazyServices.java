/*
 * Holds two shared CoroutineScopeWrapper instances, each built by its initializer the first time
 * its getter is called.
 */
package com.calldorado.lookup.util;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper;

public abstract class LazyServices {
   /**
    * LazyKt.lazy synchronizes by default, so each wrapper is built at most once, even under
    * concurrent first access.
    */
   public static final Lazy scope = LazyKt.lazy(ScopeInitializer.INSTANCE);
   public static final Lazy auxiliaryScope = LazyKt.lazy(AuxiliaryScopeInitializer.INSTANCE);

   public static final CoroutineScopeWrapper getAuxiliaryScope() {
      return (CoroutineScopeWrapper)auxiliaryScope.getValue();
   }

   public static final CoroutineScopeWrapper getScope() {
      return (CoroutineScopeWrapper)scope.getValue();
   }
}
