/*
 * Abstract BaseModel subclass whose constructors both call super(0), so the int argument has no
 * effect.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.util.BaseModel;

public abstract class PhotoMetaStatementBase extends BaseModel {
    public PhotoMetaStatementBase() {
        super(0);
    }

    public PhotoMetaStatementBase(int i) {
        this();
    }
}
