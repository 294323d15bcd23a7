/*
 * Returns the client held in the repository's networkClient value, read again on each invocation.
 */
package com.calldorado.lookup.device

import com.calldorado.lookup.level.NetworkClient

class RepositoryLambda constructor(private val repository: LookupRepository) : Function0<NetworkClient> {
    override fun invoke(): NetworkClient = repository.networkClient.value.client
}
