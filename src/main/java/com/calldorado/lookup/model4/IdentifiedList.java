/*
 * Pairs a long key with a list and keeps one shared EmptyMarker in the static field EMPTY. The
 * constructor stores the list exactly as passed, without copying it.
 */
package com.calldorado.lookup.model4;

import java.util.List;

public final class IdentifiedList {
    public static final EmptyMarker EMPTY = new EmptyMarker();
    public final long key;
    public final List items;

    public IdentifiedList(long key, List items) {
        this.key = key;
        this.items = items;
    }
}
