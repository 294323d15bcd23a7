package com.calldorado.lookup.domain.entity.profile.json

import com.calldorado.lookup.base.HiddenValueException
import com.calldorado.lookup.domain.entity.profile.ResolvedProfile

/**
 * JSON form of the cached profile. Its keys are hidden strings whose decoder is not in the tree:
 * nothing is decoded here, so reading or writing the cached profile stops with
 * HiddenValueException.
 */
object ProfileJson {
    fun parse(json: String): ResolvedProfile? = throw HiddenValueException()

    fun ratioKey(): String = throw HiddenValueException()

    fun intervalKey(): String = throw HiddenValueException()

    fun maxAgeKey(): String = throw HiddenValueException()

    fun fetchedAtKey(): String = throw HiddenValueException()
}
