/*
 * LookupBase subtype marked Identifiable whose constructor always passes 0 to the base; INSTANCE
 * holds one shared copy, though the public constructor permits more.
 */
package com.calldorado.lookup.command;

import com.calldorado.lookup.factory.Identifiable;
import com.calldorado.lookup.labels.LookupBase;

public final class DefaultCommand extends LookupBase implements Identifiable {

    public static final DefaultCommand INSTANCE = new DefaultCommand();

    public DefaultCommand() {
        super(0);
    }
}
