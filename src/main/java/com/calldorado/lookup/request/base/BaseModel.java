/*
 * Abstract base for LookupContract models; it adds no state.
 */
package com.calldorado.lookup.request.base;

import com.calldorado.lookup.labels.LookupContract;

public abstract class BaseModel implements LookupContract {
    public BaseModel() {
    }

    /**
     * The int argument is dropped and construction chains to the no-arg constructor.
     */
    public BaseModel(int ignored) {
        this();
    }
}
