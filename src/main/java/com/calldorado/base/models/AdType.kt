/*
 * Ad formats that a profile's "type" field names, matched by constant name.
 */
package com.calldorado.base.models

enum class AdType {
    BANNER, INTERSTITIAL, APPOPEN, NATIVE, REWARDED
}
