/*
 * Empty sealed root type; any subclasses must share its package and module.
 */
package com.calldorado.lookup

sealed class LookupBase
