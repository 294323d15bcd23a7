/*
 * Holds one table row as final fields and adds a list field to the scalar columns. getDuration
 * returns appAlarmMax, and getPayload returns the shared TYPE object.
 */
package com.calldorado.lookup.model;

import com.calldorado.lookup.c.session.SessionMarker;
import com.calldorado.lookup.labels.QueryResult;

/** Row of the photo_meta table. */
public final class PhotoMeta extends QueryResult {
    /**
     * Created once and shared by every PhotoMeta through getPayload.
     */
    public static final SessionMarker TYPE = new SessionMarker();

    public final long appAlarmMax;
    public final String ellipsis;
    public final long email;
    public final long appDau;
    public final String appSession;
    public final boolean embed;
    public final SizeKey emendation;
    /**
     * Stores the list passed in without copying it and without an element type. Later changes to
     * that list object show through this row even though the field itself is final.
     */
    public final java.util.List announcer;

    public PhotoMeta(long appAlarmMax, String ellipsis, long email, long appDau, String appSession, boolean embed, SizeKey emendation, java.util.List announcer) {
        this.appAlarmMax = appAlarmMax;
        this.ellipsis = ellipsis;
        this.email = email;
        this.appDau = appDau;
        this.appSession = appSession;
        this.embed = embed;
        this.emendation = emendation;
        this.announcer = announcer;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return appAlarmMax;
    }

    @Override
    public AbstractHolder getPayload() {
        return TYPE;
    }
}
