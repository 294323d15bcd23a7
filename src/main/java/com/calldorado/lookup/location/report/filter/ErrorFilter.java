package com.calldorado.lookup.location.report.filter;

/** Decides which errors the crash reporter takes (and rethrows). */
public interface ErrorFilter {
    boolean accept(Throwable throwable);
}
