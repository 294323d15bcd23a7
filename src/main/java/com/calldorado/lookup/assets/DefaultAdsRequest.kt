package com.calldorado.lookup.assets

import com.calldorado.lookup.assets.source.LookupSource

/** The reporter used when the lookup section of the config is off: reports nothing. */
class DefaultAdsRequest : LookupSource
