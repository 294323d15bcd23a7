/*
 * Subclass of PhotoMetaStatementBase that only passes 0 to its constructor.
 */
package com.calldorado.lookup.schema;

import com.calldorado.lookup.location.PhotoMetaStatementBase;

public final class ReminderDbMigration extends PhotoMetaStatementBase {

    public ReminderDbMigration() {
        super(0);
    }
}
