/*
 * Abstract BaseRecord subclass whose constructors both end in super(0); the int argument is
 * ignored.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.model3.BaseRecord;

public abstract class LookupTaskBase extends BaseRecord {
    public LookupTaskBase() {
        super(0);
    }

    public LookupTaskBase(int marker) {
        this();
    }
}
