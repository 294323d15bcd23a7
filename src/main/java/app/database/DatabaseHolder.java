package app.database;

import com.calldorado.doralytics.sdk.database.event.EventsDBHolder;

import telmefen.core.SdkState;

/** Holds the events database; built on first access, after SdkState.init has set the context. */
public enum DatabaseHolder {
    INSTANCE;

    public final EventsDBHolder eventsDbHolder = new EventsDBHolder(SdkState.INSTANCE.context);
}
