/*
 * Defaults provider over SharedPreferences whose values are each built lazily on first read and
 * then cached. KEY_PREFIX is static, so a single value is shared by every instance and by
 * KeyFormatter, while the other lazies belong to one store. Only the cacheKey and
 * secondaryCacheKey initializers receive this store; the rest take no instance. keyFor joins one
 * lazy value with an ordinal.
 */
package com.calldorado.lookup.loader;

import android.content.SharedPreferences;

import com.calldorado.lookup.errors.ordinal.OrdinalBase;
import com.calldorado.lookup.prefs.store.api.DefaultsProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PrefsStore implements DefaultsProvider {
    public static final Lazy KEY_PREFIX = LazyKt.lazy(CommunicationTypeLambda.INSTANCE);
    public final SharedPreferences preferences;
    public final Lazy contactType;
    public final Lazy cacheKey;
    public final Lazy chapterType;
    public final Lazy secondaryCacheKey;
    public final Lazy displayName;
    public final Lazy fenceReminderType;
    public final Lazy attachmentContentType;
    public final Lazy firstTask;
    public final Lazy provider;
    public final Lazy secondProvider;
    public final Lazy fourthTask;
    public final Lazy value;

    public PrefsStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
        // Kotlin's default lazy is synchronized, so concurrent first reads run the initializer
        // only once.
        this.contactType = LazyKt.lazy(ContactTypeLambda.INSTANCE);
        this.cacheKey = LazyKt.lazy(new CacheKeyLambda(this));
        this.chapterType = LazyKt.lazy(ChapterTypeLambda.INSTANCE);
        this.secondaryCacheKey = LazyKt.lazy(new SecondaryCacheKeyLambda(this));
        this.displayName = LazyKt.lazy(DisplayNameGetter.INSTANCE);
        this.fenceReminderType = LazyKt.lazy(FenceReminderTypeLambda.INSTANCE);
        this.attachmentContentType = LazyKt.lazy(AttachmentContentTypeFactory.INSTANCE);
        this.firstTask = LazyKt.lazy(FirstTaskFactory.INSTANCE);
        this.provider = LazyKt.lazy(ProviderLazy.INSTANCE);
        this.secondProvider = LazyKt.lazy(SecondProviderLazy.INSTANCE);
        this.fourthTask = LazyKt.lazy(FourthTaskFactory.INSTANCE);
        this.value = LazyKt.lazy(ValueProvider.INSTANCE);
    }

    public final String keyFor(OrdinalBase ordinalBase) {
        // With base value B and an ordinal of 2 the key is B_2, so distinct ordinals give distinct
        // keys under the same base.
        return ((String) this.fourthTask.getValue()) + "_" + ordinalBase.getOrdinal();
    }

    public final String getChapterType() {
        return (String) this.chapterType.getValue();
    }

    public final String getContactType() {
        return (String) this.contactType.getValue();
    }
}
