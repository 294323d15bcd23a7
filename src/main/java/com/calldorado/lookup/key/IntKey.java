/*
 * Int-valued key whose equality and hash depend only on value: IntKey(5) equals any other
 * IntKey(5) and hashes to 5, while toString is left to the superclass.
 */
package com.calldorado.lookup.key;

import com.calldorado.lookup.location.PhotoMetaStatementBase;

public final class IntKey extends PhotoMetaStatementBase {

    public final int value;

    public IntKey(int value) {
        super(0);
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IntKey)) return false;
        IntKey that = (IntKey) other;
        return this.value == that.value;
    }

    @Override
    public final int hashCode() {
        return value;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
