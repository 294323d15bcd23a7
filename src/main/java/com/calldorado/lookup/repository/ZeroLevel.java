/*
 * Shared singleton level whose value is 0.
 */
package com.calldorado.lookup.repository;

public final class ZeroLevel extends Level {
    public static final ZeroLevel INSTANCE = new ZeroLevel();

    public ZeroLevel() {
        super(0, 0);
    }
}
