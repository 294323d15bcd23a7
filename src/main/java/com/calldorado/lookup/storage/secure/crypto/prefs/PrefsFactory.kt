package com.calldorado.lookup.storage.secure.crypto.prefs

import android.content.Context
import android.content.SharedPreferences
import com.calldorado.lookup.ReminderDb
import com.calldorado.lookup.base.HiddenValueException
import com.calldorado.lookup.storage.local.defaults.DefaultsProvider
import com.calldorado.lookup.support.DaoProvider

/** Builds the SDK's stores: the Room database and the preference store. */
class PrefsFactory(private val context: Context) {
    fun createStore(): DaoProvider = DaoProvider(ReminderDb.create(context))

    /**
     * The preference file and its keys are hidden strings whose decoder is not in the tree: this
     * holds none and decodes nothing, so any access stops with HiddenValueException.
     */
    fun createCacheStore(): DefaultsProvider = object : DefaultsProvider {
        override val preferences: SharedPreferences
            get() = throw HiddenValueException()
        override val profileKey: String
            get() = throw HiddenValueException()
        override val resetAtKey: String
            get() = throw HiddenValueException()
        override val disabledKey: String
            get() = throw HiddenValueException()
        override val lastRunKey: String
            get() = throw HiddenValueException()
    }
}
