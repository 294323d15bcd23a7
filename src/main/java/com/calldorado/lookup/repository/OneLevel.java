/*
 * Shared singleton level whose value is 1.
 */
package com.calldorado.lookup.repository;

public final class OneLevel extends Level {
    public static final OneLevel INSTANCE = new OneLevel();

    public OneLevel() {
        super(1, 0);
    }
}
