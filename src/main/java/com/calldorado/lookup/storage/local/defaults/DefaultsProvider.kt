package com.calldorado.lookup.storage.local.defaults

import android.content.SharedPreferences

/** The SDK's preference store and the keys of its entries. */
interface DefaultsProvider {
    val preferences: SharedPreferences
    val profileKey: String
    val resetAtKey: String
    val disabledKey: String
    val lastRunKey: String
}
