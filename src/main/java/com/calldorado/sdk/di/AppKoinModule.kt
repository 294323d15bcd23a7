/*
 * Builds a Koin module that wires up the app's persistence and network objects: two Room
 * databases, the DAOs taken from them, a preference store, a context holder, and search and news
 * clients. AppKoinModule builds the module once by handing ModuleConfigurer to Koin's module
 * builder. Koin runs ModuleConfigurer's invoke, which passes the module to configure. Each nested
 * definition is a stateless function object that Koin calls with the resolving scope when its type
 * is first requested. The DAO definitions get their database back out of that same scope, so every
 * object here ultimately depends on the Android context registered at startup.
 */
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
     * The false argument is createdAtStart, so no singleton here is built when the container
     * starts. Each one is built on its first lookup. The Module object is created once, when
     * AppKoinModule is first accessed, and is then shared.
     */
    private val appModule: org.koin.core.module.Module = org.koin.dsl.module(false, ModuleConfigurer.instance)

    /**
     * Being static lets Java code call AppKoinModule.getAppModule() directly. It returns the same
     * Module instance on every call.
     */
    @JvmStatic
    fun getAppModule(): org.koin.core.module.Module {
        return appModule
    }

    /**
     * Serves as the module declaration lambda that Koin invokes with the new module. Each
     * definition it registers is kept as one shared instance in its companion, so no new function
     * objects are allocated per registration.
     */
    class ModuleConfigurer : Function1<org.koin.core.module.Module, Unit> {

        /**
         * Every definition in this class has Koin's (Scope, ParametersHolder) shape and ignores
         * the parameters, so values passed through parametersOf have no effect. androidContext()
         * throws if the container was started without an Android context, so resolving this type
         * fails in that case.
         */
        class DataStoreDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ContextKoinComponent> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ContextKoinComponent {
                // The value passed in is derived from the scope through androidContext(). The same call is
                // used for PreferenceStore, so both are built from the same source.
                return ContextKoinComponent(scope.androidContext())
            }

            companion object {
                /**
                 * Stateless, so one instance can serve every registration. The other companions
                 * below follow the same pattern.
                 */
                val instance = DataStoreDefinition()
            }
        }

        /**
         * Built from the same registered Context as ContextKoinComponent. As a singleton, one
         * store and its state are shared by everything that injects it.
         */
        class PreferencesDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, PreferenceStore> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): PreferenceStore {
                return PreferenceStore(scope.androidContext())
            }

            companion object {
                val instance = PreferencesDefinition()
            }
        }

        /**
         * The client takes the context from the scope (for its server url) and ignores the
         * parameters. Under the Singleton kind, one client is created and shared.
         */
        class SearchServiceDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, SearchClient> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): SearchClient {
                return SearchClient(scope.androidContext())
            }

            companion object {
                val instance = SearchServiceDefinition()
            }
        }

        /**
         * Built the same way as the search client, from the registered Context, and likewise kept
         * as one shared instance per container.
         */
        class NewsServiceDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NewsClient> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): NewsClient {
                return NewsClient(scope.androidContext())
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
                // fallbackToDestructiveMigration makes Room drop and recreate the tables when the
                // schema version changes without a matching migration, so stored news is lost
                // instead of the open failing. Multi-instance invalidation lets other instances
                // opened on the same file name, including in other processes, see table changes.
                // AUTOMATIC lets Room choose write-ahead logging unless the device is low on RAM.
                // Changing the file name string would open a new, empty database.
                return Room.databaseBuilder(scope.androidApplication(), NewsDatabase::class.java, "NewsDatabase").fallbackToDestructiveMigration().enableMultiInstanceInvalidation().setJournalMode(RoomDatabase.JournalMode.AUTOMATIC).build()
            }

            companion object {
                val instance = NewsDatabaseDefinition()
            }
        }

        class NewsDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, NewsDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): NewsDao {
                // Resolves the NewsDatabase singleton from the scope, so the first NewsDao lookup
                // also builds the database. The DAO is then cached as its own singleton.
                return scope.get<NewsDatabase>(NewsDatabase::class, null, null).newsDao()
            }

            companion object {
                val instance = NewsDaoDefinition()
            }
        }

        class CdoDatabaseDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, CDODatabase> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): CDODatabase {
                // Uses the same builder options as the news database, but the file is named
                // UiDatabase. Changing that string would leave existing rows in the old file and
                // start from an empty one.
                return Room.databaseBuilder(scope.androidApplication(), CDODatabase::class.java, "UiDatabase").fallbackToDestructiveMigration().enableMultiInstanceInvalidation().setJournalMode(RoomDatabase.JournalMode.AUTOMATIC).build()
            }

            companion object {
                val instance = CdoDatabaseDefinition()
            }
        }

        class ContactDaoDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ContactDao> {
            override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ContactDao {
                // Each CDODatabase DAO definition below resolves the one CDODatabase singleton, so
                // all of them share a single database instance. Whichever DAO is requested first
                // triggers the Room build.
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
            // All fifteen registrations below are singletons, so each type is created at most once
            // per container and then reused. The nine CDODatabase DAOs and the NewsDao depend on
            // their database being registered under its plain class with no qualifier. That is why
            // scope.get is called with null qualifier and parameters. No secondary types are bound,
            // so each instance can be looked up only by the exact class its definition returns.
            module.single(definition = CdoDatabaseDefinition.instance)

            // The order of these calls does not affect dependency lookup, because with
            // createdAtStart false the CDODatabase needed here is only resolved when a ContactDao
            // is first requested.
            module.single(definition = ContactDaoDefinition.instance)

            module.single(definition = LastCallerDaoDefinition.instance)

            module.single(definition = CallStatsDaoDefinition.instance)

            module.single(definition = LiveDataDaoDefinition.instance)

            module.single(definition = BlacklistDaoDefinition.instance)

            module.single(definition = WhitelistDaoDefinition.instance)

            module.single(definition = PrefixDaoDefinition.instance)

            module.single(definition = NumberPrefixDaoDefinition.instance)

            module.single(definition = DataStoreDefinition.instance)

            module.single(definition = PreferencesDefinition.instance)

            module.single(definition = SearchServiceDefinition.instance)

            module.single(definition = NewsServiceDefinition.instance)

            // Registered before NewsDao, but the database is only looked up when NewsDao is first
            // resolved, so swapping these two lines would still work.
            module.single(definition = NewsDatabaseDefinition.instance)

            module.single(definition = NewsDaoDefinition.instance)
        }

        override fun invoke(p1: org.koin.core.module.Module) {
            // Koin calls this once when it creates the module. The let only passes the module
            // through to configure, which does all the registration.
            p1.let { configure(it) }
        }

        companion object {
            val instance = ModuleConfigurer()
        }
    }
}
