package com.calldorado.lookup.continuation

/** The remote sync endpoint of a loaded session (ResultRepository.cachedConfig). */
interface RemoteSyncApi
