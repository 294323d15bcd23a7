/*
 * Shared singleton LookupBase built with argument 0 and holding no state of its own.
 */
package com.calldorado.lookup.event.task;

import com.calldorado.lookup.labels.LookupBase;

public final class EmptyTask extends LookupBase {
    public static final EmptyTask INSTANCE = new EmptyTask();

    public EmptyTask() {
        super(0);
    }
}
