/*
 * Maps a name, in any letter case, to its PrivacyRegulation constant, or to NONE when no constant
 * matches.
 */
package com.calldorado.optin.model

enum class PrivacyRegulation {
    CCPA, CPA, CTDPA, VCDPA, UCPA, NONE;

    companion object Lookup {
        fun fromName(name: String): PrivacyRegulation {
            return values().find { it.name.equals(name, true) } ?: NONE
        }
    }
}
