/*
 * Immutable emendate row as a QueryResult. getDuration returns id, and getPayload returns
 * INSTANCE, one RecordKey shared by every instance. UpdateAdapter binds these fields and uses id
 * both as a new value and as the key it matches.
 */
package com.calldorado.lookup.text.variant;

import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.value.variant.RecordKey;

/** Row of the emendate table. */
public final class CellMetric extends QueryResult {
    public static final RecordKey INSTANCE = new RecordKey();

    public final long id;
    /**
     * An int, widened to long when UpdateAdapter binds it.
     */
    public final int highlight;
    public final String ellipsis;
    public final long email;
    public final long appDau;
    public final String appSession;
    public final boolean embed;
    /**
     * Must be non-null when the row is updated, because UpdateAdapter reads its value directly.
     */
    public final SizeKey emendation;

    public CellMetric(long id, int highlight, String ellipsis, long email, long appDau, String appSession, boolean embed, SizeKey emendation) {
        this.id = id;
        this.highlight = highlight;
        this.ellipsis = ellipsis;
        this.email = email;
        this.appDau = appDau;
        this.appSession = appSession;
        this.embed = embed;
        this.emendation = emendation;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return id;
    }

    @Override
    public AbstractHolder getPayload() {
        return INSTANCE;
    }
}
