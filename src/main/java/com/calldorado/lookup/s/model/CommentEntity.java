/*
 * Immutable comment row as a QueryResult. getDuration returns id, and getPayload returns INSTANCE,
 * one EmptyCatalogEntry shared by every instance. All fields are final and public, so a row is
 * read directly and never changes after construction.
 */
package com.calldorado.lookup.s.model;

import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.query.entry.EmptyCatalogEntry;

/** Row of the comment table (a crash report). */
public final class CommentEntity extends QueryResult {
    public static final EmptyCatalogEntry INSTANCE = new EmptyCatalogEntry();

    public final long id;
    public final String communication;
    public final String cipher;
    public final String concealment;
    public final String compositor;
    public final String carry;
    public final String chorusActions;
    public final String copy;
    public final long codex;
    public final String commentary;
    /**
     * Two adjacent booleans. As with the Strings, only their position in the constructor tells
     * them apart.
     */
    public final boolean commentate;
    public final boolean commentator;
    public final long appDau;
    public final String appSession;
    public final String convey;

    /**
     * Assigns the fifteen arguments to the fifteen fields in the same order, with no null checks.
     * Callers must keep exactly this order, because many neighbouring parameters share the String
     * type and a swap still compiles.
     */
    public CommentEntity(long id, String communication, String cipher, String concealment, String compositor, String carry, String chorusActions, String copy, long codex, String commentary, boolean commentate, boolean commentator, long appDau, String appSession, String convey) {
        this.id = id;
        this.communication = communication;
        this.cipher = cipher;
        this.concealment = concealment;
        this.compositor = compositor;
        this.carry = carry;
        this.chorusActions = chorusActions;
        this.copy = copy;
        this.codex = codex;
        this.commentary = commentary;
        this.commentate = commentate;
        this.commentator = commentator;
        this.appDau = appDau;
        this.appSession = appSession;
        this.convey = convey;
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
