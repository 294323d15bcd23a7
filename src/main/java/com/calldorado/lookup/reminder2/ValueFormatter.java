/*
 * Turns a LookupSpec into display text by checking its runtime type in a fixed order: six metric
 * and entity types give an empty string, Footnote gives its source value as text, and
 * ProviderFactory gives its label.
 */
package com.calldorado.lookup.reminder2;

import com.calldorado.lookup.model.AppMetric;
import com.calldorado.lookup.model.BatteryMetric;
import com.calldorado.lookup.model.LookupSpec;
import com.calldorado.lookup.model.PhotoMeta;
import com.calldorado.lookup.c.request.Footnote;
import com.calldorado.lookup.text.variant.InternalEntity;
import com.calldorado.lookup.text.variant.CellMetric;

import kotlin.NoWhenBranchMatchedException;

public abstract class ValueFormatter {
    public static final String toDisplayString(LookupSpec spec) {
        if ((spec instanceof CellMetric) || (spec instanceof InternalEntity)
                || (spec instanceof ReminderItem) || (spec instanceof BatteryMetric)
                || (spec instanceof PhotoMeta) || (spec instanceof AppMetric)) {
            return "";
        }
        if (spec instanceof Footnote) {
            // String.valueOf turns the source value into its text form.
            return String.valueOf(((Footnote) spec).source.value);
        }
        if (spec instanceof ProviderFactory) {
            return ((ProviderFactory) spec).label;
        }
        // Any other subtype, and a null spec (which matches no instanceof check), ends here with
        // NoWhenBranchMatchedException.
        throw new NoWhenBranchMatchedException();
    }
}
