/*
 * Reads, through ColumnReader, the column whose name the repository config gives as key, anew on
 * every call.
 */
package com.calldorado.lookup.device

import com.calldorado.lookup.lambda.ColumnReader

class KeyLookupLambda constructor(private val repository: LookupRepository) : Function0<String?> {
    override fun invoke(): String? = ColumnReader.read(repository.config.columns.key)
}
