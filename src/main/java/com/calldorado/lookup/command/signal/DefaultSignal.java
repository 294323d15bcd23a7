/*
 * BaseModel subtype marked Identifiable whose constructor always passes 0 to the base; INSTANCE
 * holds one shared copy, though the public constructor permits more.
 */
package com.calldorado.lookup.command.signal;

import com.calldorado.lookup.factory.Identifiable;
import com.calldorado.lookup.request.model.BaseModel;

public final class DefaultSignal extends BaseModel implements Identifiable {

    public static final DefaultSignal INSTANCE = new DefaultSignal();

    public DefaultSignal() {
        super(0);
    }
}
