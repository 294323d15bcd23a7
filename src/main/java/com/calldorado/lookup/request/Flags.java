/*
 * Immutable holder of three boolean flags whose equality and hash depend on all three values.
 */
package com.calldorado.lookup.request;

public final class Flags {
    public final boolean enabled;

    public final boolean connected;

    public final boolean metered;

    public Flags(boolean enabled, boolean connected, boolean metered) {
        this.enabled = enabled;
        this.connected = connected;
        this.metered = metered;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Flags)) {
            return false;
        }
        Flags flags = (Flags) obj;
        if (this.enabled != flags.enabled) {
            return false;
        }
        if (this.connected != flags.connected) {
            return false;
        }
        return this.metered == flags.metered;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash: with enabled true, connected false and metered true, i is
        // 31, i2 is (31+0)*31=961 and the result is 962.
        int i = (this.enabled ? 1 : 0) * 31;
        int i2 = (i + (this.connected ? 1 : 0)) * 31;
        return i2 + (this.metered ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Object's default text is the class name, "@" and the hex of hashCode(), so equal flags
        // print alike: 962 gives the suffix "3c2".
        return super.toString();
    }
}
