/*
 * Exposes a shared INSTANCE of PhotoMetaStatementBase built with 0, adding no behaviour of its
 * own.
 */
package com.calldorado.lookup.poster;

import com.calldorado.lookup.location.PhotoMetaStatementBase;

public final class ReminderDefaults extends PhotoMetaStatementBase {
    public static final ReminderDefaults INSTANCE = new ReminderDefaults();

    public ReminderDefaults() {
        super(0);
    }
}
