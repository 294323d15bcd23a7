/*
 * A stateless marker class: creating one sets no fields and holds no data.
 */
package com.calldorado.lookup.model4;

public final class EmptyMarker {
    public EmptyMarker() {
    }
}
