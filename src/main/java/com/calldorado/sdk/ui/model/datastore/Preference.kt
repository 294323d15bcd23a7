package com.calldorado.sdk.ui.model.datastore

import com.calldorado.sdk.datastore.PreferenceSetting

/** The rows of the SDK settings screen: groups of items, and items on their own. */
sealed class Preference {

    class PreferenceGroup(
        val title: String = "",
        val enabled: Boolean,
        val preferenceItems: List<PreferenceItem>
    ) : Preference()

    sealed class PreferenceItem : Preference() {
        abstract val title: String
        abstract val summary: String
        abstract val isSingleLineTitle: Boolean

        /** A switch stored under [datastoreKey]'s name in the SDK preferences. */
        class SwitchPreference(
            val datastoreKey: PreferenceSetting<Boolean>,
            override val title: String,
            override val summary: String,
            singleLineTitle: Boolean,
            val enabled: Boolean = true
        ) : PreferenceItem() {
            override val isSingleLineTitle = singleLineTitle
        }

        class TextPreference(
            override val title: String,
            override val summary: String,
            val enabled: Boolean,
            singleLineTitle: Boolean,
            val onClick: () -> Unit,
            val onLongClick: () -> Unit = {}
        ) : PreferenceItem() {
            override val isSingleLineTitle = singleLineTitle
        }

        class DividerPreference : PreferenceItem() {
            override val title = ""
            override val summary = ""
            override val isSingleLineTitle = true
        }
    }
}
