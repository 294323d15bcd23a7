package com.calldorado.lookup.assets.source

/** A reporter the engine hands collected data to. */
interface LookupSource
