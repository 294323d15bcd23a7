/*
 * Gives each Context a preferences DataStore named cdo_preferences, held by the
 * preferencesDataStore property delegate. When the stored file cannot be parsed, the corruption
 * handler replaces it with empty preferences, so reads go on but all saved keys are lost.
 */
package com.calldorado.sdk.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.preferencesDataStore

// Replaces a corrupted preferences file with empty preferences.
private object CorruptionFallback : (CorruptionException) -> Preferences {
    override fun invoke(e: CorruptionException): Preferences {
        return mutablePreferencesOf()
    }
}

val Context.baseDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "cdo_preferences",
    corruptionHandler = ReplaceFileCorruptionHandler(CorruptionFallback)
)
