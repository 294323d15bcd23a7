/*
 * Settings provider that keeps three constructor flags and two stores, a DaoProvider and a
 * DefaultsProvider, built from the Context by one PrefsFactory. Both stores are created eagerly in
 * the constructor, which declares the checked crypto exceptions that the factory and store
 * creation can raise. A helper from LocationRequestFactory is built lazily on first access.
 * refreshAll walks a fixed set of entity descriptors and calls countById with the same value on
 * the DAO fetched for each one.
 */
package com.calldorado.lookup.location;

import android.content.Context;

import com.calldorado.lookup.labels.LookupRecord;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.cache4.CacheEntry;
import com.calldorado.lookup.text.variant.CellMetric;
import com.calldorado.lookup.text.variant.ReceiveStamp;
import com.calldorado.lookup.reminder2.ReminderItem;
import com.calldorado.lookup.persistence.entity.InternalEntity;
import com.calldorado.lookup.model.BatteryMetric;
import com.calldorado.lookup.c.request.Footnote;
import com.calldorado.lookup.model.AppMetric;
import com.calldorado.lookup.s.model.CommentEntity;
import com.calldorado.lookup.result.request.phone.PosterEntity;
import com.calldorado.lookup.storage.secure.crypto.prefs.PrefsFactory;
import com.calldorado.lookup.support.DaoProvider;
import com.calldorado.lookup.storage.local.defaults.DefaultsProvider;
import com.calldorado.lookup.assets.source.routing.settings.SettingsProvider;
import com.calldorado.lookup.reminder2.ServiceMetric;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;

public final class SettingsRepository implements SettingsProvider {
    public final boolean enabled;
    /**
     * firstFlag and secondFlag are boxed, so unlike enabled they can hold null, and readers must
     * handle that.
     */
    public final Boolean firstFlag;
    public final Object lock;
    public final DaoProvider store;
    public final DefaultsProvider cacheStore;
    public final PrefsFactory factory;
    /**
     * kotlin's lazy defaults to synchronized initialization, so the factory runs at most once,
     * even when several threads read the value.
     */
    public final Lazy lazyHelper;
    public final Boolean secondFlag;
    public final Context context;

    /**
     * volatile makes a write from one thread visible to reads on other threads without locking.
     */
    public volatile String cachedToken;

    public SettingsRepository(Context context, boolean enabled, Boolean firstFlag, Boolean secondFlag) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.context = context;
        this.enabled = enabled;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.factory = new PrefsFactory(context);
        // Both stores come from the same factory. createStore supplies the DAOs that refreshAll
        // uses, and createCacheStore supplies the defaults returned by getCacheStore.
        DaoProvider store = this.factory.createStore();
        this.store = store;
        DefaultsProvider cacheStore = this.factory.createCacheStore();
        this.cacheStore = cacheStore;
        // Passing this is possible because lazy defers LocationRequestFactory until the value is
        // first read, which happens after the constructor has finished.
        this.lazyHelper = LazyKt.lazy(new LocationRequestFactory(this));
        this.lock = new Object();
    }

    // Passes the value to the DAO of each listed entity type.
    public final void refreshAll(long value) {
        // setOf removes duplicates and keeps the listed order, so each descriptor here gets
        // exactly one call, in this sequence.
        for (AbstractHolder holder : SetsKt.setOf(new AbstractHolder[]{LookupRecord.DESCRIPTOR, CacheEntry.TYPE, CellMetric.INSTANCE, ServiceMetric.TYPE, InternalEntity.INSTANCE, ReminderItem.DEFAULT, BatteryMetric.INSTANCE, Footnote.EMPTY, AppMetric.INSTANCE, CommentEntity.INSTANCE, ReceiveStamp.INSTANCE, PosterEntity.INSTANCE})) {
            // An exception from any DAO stops the loop, so the descriptors later in the set get no
            // call.
            this.store.getDao(holder).countById(value);
        }
    }

    /**
     * The store is fixed at construction, so every caller receives the same DaoProvider instance.
     */
    public final DaoProvider getStore() {
        return this.store;
    }

    /**
     * This returns the defaults store that the constructor created from the same PrefsFactory as
     * the DAO store.
     */
    public final DefaultsProvider getCacheStore() {
        return this.cacheStore;
    }
}
