package com.calldorado.lookup.text.task;

/** A loaded session (ResultRepository). */
public interface ResultSource {
}
