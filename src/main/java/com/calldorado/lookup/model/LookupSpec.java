/*
 * Declares an abstract QueryResult subclass that is built with super(0). Subclasses must supply a
 * ttl, a SizeKey kind, a BaseRequest codec, an offset and a name. The int constructor ignores its
 * argument.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.c.request.BaseRequest;

public abstract class LookupSpec extends QueryResult {
    public LookupSpec() {
        super(0);
    }

    public LookupSpec(int marker) {
        this();
    }

    public abstract long getTtl();

    public abstract SizeKey getKind();

    public abstract BaseRequest getCodec();

    public abstract long getOffset();

    public abstract String getName();
}
