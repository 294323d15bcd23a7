/*
 * Holds one table row as final fields set by the constructor. getDuration returns alarmMax as the
 * key, and getPayload returns one marker object that all instances share.
 */
package com.calldorado.lookup.persistence.entity;

import com.calldorado.lookup.c.ordinal.OrdinalBase;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.value.event.EventKey;

/** Row of the internal table. */
public final class InternalEntity extends QueryResult {
    /**
     * Built once when the class loads. Every InternalEntity returns this same object from
     * getPayload.
     */
    public static final EventKey INSTANCE = new EventKey();

    public final long alarmMax;
    public final String deliveryInternal;
    public final String ellipsis;
    public final long email;
    public final long appDau;
    public final String appSession;
    public final boolean embed;
    public final SizeKey emendation;
    public final OrdinalBase internalLink;

    public InternalEntity(long alarmMax, String deliveryInternal, String ellipsis, long email, long appDau, String appSession, boolean embed, SizeKey emendation, OrdinalBase internalLink) {
        this.alarmMax = alarmMax;
        this.deliveryInternal = deliveryInternal;
        this.ellipsis = ellipsis;
        this.email = email;
        this.appDau = appDau;
        this.appSession = appSession;
        this.embed = embed;
        this.emendation = emendation;
        this.internalLink = internalLink;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        // Only alarmMax forms the key. deliveryInternal, internalLink and the other fields play no
        // part in it.
        return alarmMax;
    }

    @Override
    public AbstractHolder getPayload() {
        return INSTANCE;
    }
}
