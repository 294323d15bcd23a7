/*
 * Immutable value of one location fix row, from ids and timestamps through coordinates to optional
 * altitude, bearing, speed and accuracies; the boxed fields are nullable for values a fix may
 * lack.
 */
package com.calldorado.lookup.labels;

import com.calldorado.lookup.model.AbstractHolder;

/** Row of the types table: one location fix. */
public final class LookupRecord extends QueryResult {
    /**
     * One DefaultEntry shared by every row; getPayload returns this same instance for each record.
     */
    public static final DefaultEntry DESCRIPTOR = new DefaultEntry();

    public final long id;
    public final long enter;
    public final long time;
    public final double latitude;
    public final double longitude;
    public final String provider;
    public final Double altitude;
    public final Float bearing;
    public final Float speed;
    public final Float accuracy;
    public final Float verticalAccuracy;
    public final boolean embed;
    public final String session;

    /**
     * Stores each argument as given; nothing is checked or converted.
     */
    public LookupRecord(long id, long enter, long time, double latitude, double longitude, String provider, Double altitude, Float bearing, Float speed, Float accuracy, Float verticalAccuracy, boolean embed, String session) {
        this.id = id;
        this.enter = enter;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = provider;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.accuracy = accuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.embed = embed;
        this.session = session;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return id;
    }

    @Override
    public AbstractHolder getPayload() {
        return DESCRIPTOR;
    }
}
