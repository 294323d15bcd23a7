/*
 * Shared default instance of LookupBase, built with the base constructor's int argument 0.
 */
package com.calldorado.lookup.request;

import com.calldorado.lookup.labels.LookupBase;

public final class Defaults extends LookupBase {
    public static final Defaults INSTANCE = new Defaults();

    public Defaults() {
        super(0);
    }
}
