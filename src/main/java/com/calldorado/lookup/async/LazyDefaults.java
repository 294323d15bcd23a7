/*
 * Holds two shared lazy values, each computed by its check singleton on first access and cached
 * afterwards.
 */
package com.calldorado.lookup.async;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyDefaults {
   public static final Lazy lazyFirst = LazyKt.lazy(OkHttpAvailableCheck.INSTANCE);
   public static final Lazy lazySecond = LazyKt.lazy(RequestBodyAvailableCheck.INSTANCE);
}
