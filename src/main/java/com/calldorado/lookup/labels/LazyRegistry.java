/*
 * Groups seven lazily built values under one instance, each paired with a separate initializer
 * singleton, so creating the registry runs none of the initializers.
 */
package com.calldorado.lookup.labels;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Lazy-initialized components. Each Lazy delegate initializes on first access.
 */
public final class LazyRegistry {
    /**
     * LazyKt.lazy without a mode synchronizes initialization, so concurrent first reads still run
     * an initializer once.
     */
    public final Lazy deviceInfo = LazyKt.lazy(ErrorTooManyRedirectsString.INSTANCE);
    public final Lazy networkInfo = LazyKt.lazy(ExcerptString.INSTANCE);
    public final Lazy batteryInfo = LazyKt.lazy(ExciseString.INSTANCE);
    public final Lazy appInfo = LazyKt.lazy(ExpressString.INSTANCE);
    public final Lazy localeInfo = LazyKt.lazy(ExemplarString.INSTANCE);
    public final Lazy simInfo = LazyKt.lazy(FeedbackCountString.INSTANCE);
    public final Lazy storageInfo = LazyKt.lazy(ExtraDownloadIdString.INSTANCE);
}
