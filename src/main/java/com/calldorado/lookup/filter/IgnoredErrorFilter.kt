package com.calldorado.lookup.filter

import com.calldorado.lookup.location.report.filter.ErrorFilter
import com.calldorado.lookup.dao.config.filter.model.FilterConfig
import com.calldorado.lookup.util.ErrorFormatter

class IgnoredErrorFilter(private val config: FilterConfig) : ErrorFilter {

    // True, so the error is reported, when no configured pattern occurs in the formatted error.
    override fun accept(e: Throwable): Boolean {
        // Items are not trimmed, so spaces after commas become part of the pattern.
        val ignored = config.ignoredErrors?.split(",")?.filter { it.isNotBlank() }
        // A missing or all-blank config also gives true.
        return ignored.isNullOrEmpty() || ignored.none {
            ErrorFormatter.format(e).contains(it, ignoreCase = true)
        }
    }
}
