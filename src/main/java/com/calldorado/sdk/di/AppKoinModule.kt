package com.calldorado.sdk.di

import androidx.room.Room
import androidx.room.RoomDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import com.calldorado.sdk.datastore.ContextKoinComponent
import com.calldorado.sdk.localDB.CDODatabase
import com.calldorado.sdk.localDB.NewsDatabase
import com.calldorado.sdk.localDB.dao.BlacklistDao
import com.calldorado.sdk.localDB.dao.ContactDao
import com.calldorado.sdk.localDB.dao.LastCallerDao
import com.calldorado.sdk.localDB.dao.LiveDataDao
import com.calldorado.sdk.localDB.dao.CallStatsDao
import com.calldorado.sdk.localDB.dao.NumberPrefixDao
import com.calldorado.sdk.localDB.dao.PrefixDao
import com.calldorado.sdk.localDB.dao.WhitelistDao
import com.calldorado.sdk.localDB.dao.news.NewsDao
import com.calldorado.sdk.network.news.NewsClient
import com.calldorado.sdk.network.search.SearchClient
import com.calldorado.sdk.preferences.PreferenceStore
import kotlin.collections.emptyList
import kotlin.reflect.KClass

object AppKoinModule {
    /**
     * Built once when the object is first accessed. Every caller then gets the same module value
     * rather than a new one per call.
     */
    private val appModule: org.koin.core.module.Module = org.koin.dsl.module(false, ModuleConfigurer.instance)

    @JvmStatic
    fun getAppModule(): org.koin.core.module.Module {
        return appModule
    }

    class ModuleConfigurer : Function1<org.koin.core.module.Module, Unit> {

        /**
         * Each definition class holds no fields, so one shared instance in its companion serves
         * every registration and every resolution.
         */
        class DataStoreDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ContextKoinComponent> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ContextKoinComponent {
                // The value passed in is derived from the scope through androidContext(). The same call is
                // used for PreferenceStore, so both are built from the same source.
                return ContextKoinComponent(scope.androidContext())
            }

            companion object {
                val instance = DataStoreDefinition()
            }
        }

        class PreferencesDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, PreferenceStore> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): PreferenceStore {
                return PreferenceStore(scope.androidContext())
            }

            companion object {
                val instance = PreferencesDefinition()
            }
        }

        /**
         * The client takes nothing from the scope and ignores the parameters. Under the Singleton
         * kind, one client is created and shared.
         */
        class SearchServiceDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, SearchClient> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): SearchClient {
                return SearchClient()
            }

            companion object {
                val instance = SearchServiceDefinition()
            }
        }

        class NewsServiceDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NewsClient> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): NewsClient {
                return NewsClient()
            }

            companion object {
                val instance = NewsServiceDefinition()
            }
        }

        class NewsDatabaseDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NewsDatabase> {
            /**
             * The first argument of Room.databaseBuilder is the Context used to locate the
             * database file. It comes from the scope through androidApplication(), as it does for CDODatabase.
             */
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): NewsDatabase {
                // The Room file name "NewsDatabase" is kept apart from "UiDatabase", so news data
                // and call data live in separate files with separate schema versions.
                // fallbackToDestructiveMigration makes Room drop and recreate the tables when no
                // migration covers a version change, which discards stored news. A schema change
                // that must keep data needs a real migration added here.
                return Room.databaseBuilder(scope.androidApplication(), NewsDatabase::class.java, "NewsDatabase").fallbackToDestructiveMigration().enableMultiInstanceInvalidation().setJournalMode(RoomDatabase.JournalMode.AUTOMATIC).build()
            }

            companion object {
                val instance = NewsDatabaseDefinition()
            }
        }

        class NewsDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NewsDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): NewsDao {
                // The DAO is taken from the NewsDatabase resolved in this scope rather than from a
                // fresh builder. Since that database is registered with the Singleton kind, every
                // DAO shares one open database.
                return scope.get<NewsDatabase>(NewsDatabase::class, null, null).newsDao()
            }

            companion object {
                val instance = NewsDaoDefinition()
            }
        }

        class CdoDatabaseDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, CDODatabase> {
            /**
             * Same builder settings as the news database. A version bump without a migration wipes
             * contacts, blacklist, whitelist, prefix and call data.
             * enableMultiInstanceInvalidation lets a write through one instance invalidate
             * observers of another instance of the same file, such as one opened in another
             * process. JournalMode.AUTOMATIC lets Room pick write-ahead logging unless the device
             * reports low RAM.
             */
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): CDODatabase {
                // The file name "UiDatabase" differs from the class name and is the name of the
                // file on disk. Changing it opens a new, empty file, and existing rows stay behind
                // in the old one.
                return Room.databaseBuilder(scope.androidApplication(), CDODatabase::class.java, "UiDatabase").fallbackToDestructiveMigration().enableMultiInstanceInvalidation().setJournalMode(RoomDatabase.JournalMode.AUTOMATIC).build()
            }

            companion object {
                val instance = CdoDatabaseDefinition()
            }
        }

        class ContactDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ContactDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ContactDao {
                // Every CDODatabase DAO below follows this pattern. A new DAO needs both a
                // definition class that reads it from the resolved CDODatabase and its own
                // registration block in configure.
                return scope.get<CDODatabase>(CDODatabase::class, null, null).contactDao()
            }

            companion object {
                val instance = ContactDaoDefinition()
            }
        }

        class LastCallerDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, LastCallerDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): LastCallerDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).lastCallerDao()
            }

            companion object {
                val instance = LastCallerDaoDefinition()
            }
        }

        class CallStatsDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, CallStatsDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): CallStatsDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).callStatsDao()
            }

            companion object {
                val instance = CallStatsDaoDefinition()
            }
        }

        class LiveDataDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, LiveDataDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): LiveDataDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).liveDataDao()
            }

            companion object {
                val instance = LiveDataDaoDefinition()
            }
        }

        class BlacklistDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, BlacklistDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): BlacklistDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).blacklistDao()
            }

            companion object {
                val instance = BlacklistDaoDefinition()
            }
        }

        class WhitelistDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, WhitelistDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): WhitelistDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).whitelistDao()
            }

            companion object {
                val instance = WhitelistDaoDefinition()
            }
        }

        class PrefixDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, PrefixDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): PrefixDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).prefixDao()
            }

            companion object {
                val instance = PrefixDaoDefinition()
            }
        }

        class NumberPrefixDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NumberPrefixDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): NumberPrefixDao {
                return scope.get<CDODatabase>(CDODatabase::class, null, null).numberPrefixDao()
            }

            companion object {
                val instance = NumberPrefixDaoDefinition()
            }
        }

        // Registers every definition as a singleton in the given module
        fun configure(module: org.koin.core.module.Module) {
            // All fifteen blocks below use the same kind, so each type is created at most once per
            // container and then reused. The nine CDODatabase DAOs and the NewsDao depend on their
            // database being registered under its plain class with no qualifier. That is why
            // scope.g is called with null qualifier and parameters.
            val cdoDatabaseDef = CdoDatabaseDefinition.instance
            val kind = org.koin.core.definition.Kind.Singleton
            val scopeRegistry = org.koin.core.registry.ScopeRegistry.Companion
            val qualifier = scopeRegistry.rootScopeQualifier
            // No secondary types are bound, so each instance can be looked up only by the exact
            // class passed next, not by a supertype or interface.
            val secondaryTypes = emptyList<KClass<*>>()
            // The order of arguments here matches the order used in every block below. When adding
            // a block, change only the definition instance and the class, keeping them paired: a
            // mismatched class and definition would register a factory whose result is not of the
            // declared type.
            val d = org.koin.core.definition.BeanDefinition(qualifier, CDODatabase::class, null, cdoDatabaseDef, kind, secondaryTypes)
            val mapping = org.koin.core.definition.indexKey(d.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory = org.koin.core.instance.SingleInstanceFactory<CDODatabase>(d)
            // The same literal arguments are passed in every block. Keep them identical when
            // copying a block so that new registrations behave like the existing ones.
            module.saveMapping(mapping, factory)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory)
            }
            Pair(module, factory)

            val contactDaoDef = ContactDaoDefinition.instance
            val qualifier2 = scopeRegistry.rootScopeQualifier
            val secondaryTypes2 = emptyList<KClass<*>>()
            val d2 = org.koin.core.definition.BeanDefinition(qualifier2, ContactDao::class, null, contactDaoDef, kind, secondaryTypes2)
            val mapping2 = org.koin.core.definition.indexKey(d2.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory2 = org.koin.core.instance.SingleInstanceFactory<ContactDao>(d2)
            module.saveMapping(mapping2, factory2)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory2)
            }
            Pair(module, factory2)

            val lastCallerDaoDef = LastCallerDaoDefinition.instance
            val qualifier3 = scopeRegistry.rootScopeQualifier
            val secondaryTypes3 = emptyList<KClass<*>>()
            val d3 = org.koin.core.definition.BeanDefinition(qualifier3, LastCallerDao::class, null, lastCallerDaoDef, kind, secondaryTypes3)
            val mapping3 = org.koin.core.definition.indexKey(d3.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory3 = org.koin.core.instance.SingleInstanceFactory<LastCallerDao>(d3)
            module.saveMapping(mapping3, factory3)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory3)
            }
            Pair(module, factory3)

            val callStatsDaoDef = CallStatsDaoDefinition.instance
            val qualifier4 = scopeRegistry.rootScopeQualifier
            val secondaryTypes4 = emptyList<KClass<*>>()
            val d4 = org.koin.core.definition.BeanDefinition(qualifier4, CallStatsDao::class, null, callStatsDaoDef, kind, secondaryTypes4)
            val mapping4 = org.koin.core.definition.indexKey(d4.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory4 = org.koin.core.instance.SingleInstanceFactory<CallStatsDao>(d4)
            module.saveMapping(mapping4, factory4)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory4)
            }
            Pair(module, factory4)

            val liveDataDaoDef = LiveDataDaoDefinition.instance
            val qualifier5 = scopeRegistry.rootScopeQualifier
            val secondaryTypes5 = emptyList<KClass<*>>()
            val d5 = org.koin.core.definition.BeanDefinition(qualifier5, LiveDataDao::class, null, liveDataDaoDef, kind, secondaryTypes5)
            val mapping5 = org.koin.core.definition.indexKey(d5.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory5 = org.koin.core.instance.SingleInstanceFactory<LiveDataDao>(d5)
            module.saveMapping(mapping5, factory5)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory5)
            }
            Pair(module, factory5)

            val blacklistDaoDef = BlacklistDaoDefinition.instance
            val qualifier6 = scopeRegistry.rootScopeQualifier
            val secondaryTypes6 = emptyList<KClass<*>>()
            val d6 = org.koin.core.definition.BeanDefinition(qualifier6, BlacklistDao::class, null, blacklistDaoDef, kind, secondaryTypes6)
            val mapping6 = org.koin.core.definition.indexKey(d6.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory6 = org.koin.core.instance.SingleInstanceFactory<BlacklistDao>(d6)
            module.saveMapping(mapping6, factory6)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory6)
            }
            Pair(module, factory6)

            val whitelistDaoDef = WhitelistDaoDefinition.instance
            val qualifier7 = scopeRegistry.rootScopeQualifier
            val secondaryTypes7 = emptyList<KClass<*>>()
            val d7 = org.koin.core.definition.BeanDefinition(qualifier7, WhitelistDao::class, null, whitelistDaoDef, kind, secondaryTypes7)
            val mapping7 = org.koin.core.definition.indexKey(d7.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory7 = org.koin.core.instance.SingleInstanceFactory<WhitelistDao>(d7)
            module.saveMapping(mapping7, factory7)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory7)
            }
            Pair(module, factory7)

            val prefixDaoDef = PrefixDaoDefinition.instance
            val qualifier8 = scopeRegistry.rootScopeQualifier
            val secondaryTypes8 = emptyList<KClass<*>>()
            val d8 = org.koin.core.definition.BeanDefinition(qualifier8, PrefixDao::class, null, prefixDaoDef, kind, secondaryTypes8)
            val mapping8 = org.koin.core.definition.indexKey(d8.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory8 = org.koin.core.instance.SingleInstanceFactory<PrefixDao>(d8)
            module.saveMapping(mapping8, factory8)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory8)
            }
            Pair(module, factory8)

            val numberPrefixDaoDef = NumberPrefixDaoDefinition.instance
            val qualifier9 = scopeRegistry.rootScopeQualifier
            val secondaryTypes9 = emptyList<KClass<*>>()
            val d9 = org.koin.core.definition.BeanDefinition(qualifier9, NumberPrefixDao::class, null, numberPrefixDaoDef, kind, secondaryTypes9)
            val mapping9 = org.koin.core.definition.indexKey(d9.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory9 = org.koin.core.instance.SingleInstanceFactory<NumberPrefixDao>(d9)
            module.saveMapping(mapping9, factory9)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory9)
            }
            Pair(module, factory9)

            // ContextKoinComponent and PreferenceStore are registered after the databases, but
            // their definitions do not resolve any other type, so nothing here depends on that
            // placement.
            val dataStoreDef = DataStoreDefinition.instance
            val qualifier10 = scopeRegistry.rootScopeQualifier
            val secondaryTypes10 = emptyList<KClass<*>>()
            val d10 = org.koin.core.definition.BeanDefinition(qualifier10, ContextKoinComponent::class, null, dataStoreDef, kind, secondaryTypes10)
            val mapping10 = org.koin.core.definition.indexKey(d10.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory10 = org.koin.core.instance.SingleInstanceFactory<ContextKoinComponent>(d10)
            module.saveMapping(mapping10, factory10)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory10)
            }
            Pair(module, factory10)

            val preferencesDef = PreferencesDefinition.instance
            val qualifier11 = scopeRegistry.rootScopeQualifier
            val secondaryTypes11 = emptyList<KClass<*>>()
            val d11 = org.koin.core.definition.BeanDefinition(qualifier11, PreferenceStore::class, null, preferencesDef, kind, secondaryTypes11)
            val mapping11 = org.koin.core.definition.indexKey(d11.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory11 = org.koin.core.instance.SingleInstanceFactory<PreferenceStore>(d11)
            module.saveMapping(mapping11, factory11)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory11)
            }
            Pair(module, factory11)

            val searchServiceDef = SearchServiceDefinition.instance
            val qualifier12 = scopeRegistry.rootScopeQualifier
            val secondaryTypes12 = emptyList<KClass<*>>()
            val d12 = org.koin.core.definition.BeanDefinition(qualifier12, SearchClient::class, null, searchServiceDef, kind, secondaryTypes12)
            val mapping12 = org.koin.core.definition.indexKey(d12.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory12 = org.koin.core.instance.SingleInstanceFactory<SearchClient>(d12)
            module.saveMapping(mapping12, factory12)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory12)
            }
            Pair(module, factory12)

            val newsServiceDef = NewsServiceDefinition.instance
            val qualifier13 = scopeRegistry.rootScopeQualifier
            val secondaryTypes13 = emptyList<KClass<*>>()
            val d13 = org.koin.core.definition.BeanDefinition(qualifier13, NewsClient::class, null, newsServiceDef, kind, secondaryTypes13)
            val mapping13 = org.koin.core.definition.indexKey(d13.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory13 = org.koin.core.instance.SingleInstanceFactory<NewsClient>(d13)
            module.saveMapping(mapping13, factory13)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory13)
            }
            Pair(module, factory13)

            val newsDatabaseDef = NewsDatabaseDefinition.instance
            val qualifier14 = scopeRegistry.rootScopeQualifier
            val secondaryTypes14 = emptyList<KClass<*>>()
            val d14 = org.koin.core.definition.BeanDefinition(qualifier14, NewsDatabase::class, null, newsDatabaseDef, kind, secondaryTypes14)
            val mapping14 = org.koin.core.definition.indexKey(d14.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory14 = org.koin.core.instance.SingleInstanceFactory<NewsDatabase>(d14)
            module.saveMapping(mapping14, factory14)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory14)
            }
            Pair(module, factory14)

            // NewsDao is registered after NewsDatabase. Its definition resolves the database only
            // when the DAO is requested, so the lookup happens at request time, not during
            // configure.
            val newsDaoDef = NewsDaoDefinition.instance
            val qualifier15 = scopeRegistry.rootScopeQualifier
            val secondaryTypes15 = emptyList<KClass<*>>()
            val d15 = org.koin.core.definition.BeanDefinition(qualifier15, NewsDao::class, null, newsDaoDef, kind, secondaryTypes15)
            val mapping15 = org.koin.core.definition.indexKey(d15.primaryType, null, scopeRegistry.rootScopeQualifier)
            val factory15 = org.koin.core.instance.SingleInstanceFactory<NewsDao>(d15)
            module.saveMapping(mapping15, factory15)
            if (module._createdAtStart) {
                module.eagerInstances.add(factory15)
            }
            Pair(module, factory15)
        }

        /**
         * Koin calls this with the module being built. It forwards to configure so the
         * registrations run exactly once per module construction.
         */
        override fun invoke(p1: org.koin.core.module.Module) {
            p1.let { configure(it) }
        }

        companion object {
            val instance = ModuleConfigurer()
        }
    }
}
