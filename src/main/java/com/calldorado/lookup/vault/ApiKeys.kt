package com.calldorado.lookup.vault

import com.calldorado.lookup.base.HiddenValueException

/**
 * The SDK's API keys. They are hidden strings whose decoder is not in the tree: this holds none
 * and decodes nothing, so loading them throws and LookupRepository.initialize reports
 * NoKeysException.
 */
class ApiKeys private constructor() {
    val keys: Set<String>
        get() = throw HiddenValueException()

    companion object {
        fun loader(): ApiKeys = ApiKeys()
    }
}
