/*
 * Shared singleton BaseModel built with argument 0 and holding no state of its own.
 */
package com.calldorado.lookup.event.task.source;

import com.calldorado.lookup.request.base.BaseModel;

public final class NullSource extends BaseModel {
    public static final NullSource INSTANCE = new NullSource();

    public NullSource() {
        super(0);
    }
}
