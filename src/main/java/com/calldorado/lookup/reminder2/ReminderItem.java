/*
 * Immutable recent_actions row as a QueryResult. getDuration returns the appAlarmMax key, and
 * getPayload returns the shared DEFAULT, which is the same UserKey for every instance. The scan
 * adapters bind these fields in column order for inserts, updates and deletes.
 */
package com.calldorado.lookup.reminder2;

import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AbstractHolder;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.value.UserKey;

/** Row of the recent_actions table. */
public final class ReminderItem extends QueryResult {
    public static final UserKey DEFAULT = new UserKey();

    /**
     * The insert adapters turn a key of 0 into NULL with nullif, so 0 means that no key is given.
     */
    public final long appAlarmMax;
    public final String ellipsis;
    public final long email;
    public final String appSession;
    public final String deletedAction;
    public final String loading;
    public final long appDau;
    public final boolean embed;
    /**
     * Must be non-null before an insert or update, because the adapters read its value directly.
     */
    public final SizeKey emendation;
    public final String critical;

    public ReminderItem(long appAlarmMax, String ellipsis, long email, String appSession, String deletedAction, String loading, long appDau, boolean embed, SizeKey emendation, String critical) {
        this.appAlarmMax = appAlarmMax;
        this.ellipsis = ellipsis;
        this.email = email;
        this.appSession = appSession;
        this.deletedAction = deletedAction;
        this.loading = loading;
        this.appDau = appDau;
        this.embed = embed;
        this.emendation = emendation;
        this.critical = critical;
    }

    /** The row id (app_alarm_max). */
    @Override
    public long getDuration() {
        return appAlarmMax;
    }

    @Override
    public AbstractHolder getPayload() {
        return DEFAULT;
    }
}
