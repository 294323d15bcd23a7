/*
 * Wraps client credentials and a list of events into one Gson payload, under the keys client and
 * events.
 */
package analytics.events;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import analytics.model.ClientCredentials;

import java.util.List;

public final class EventBatch {

    @SerializedName("client")
    private final ClientCredentials clientModel;

    @SerializedName("events")
    private final List<Event> eventList;

    /**
     * Keeps the caller's list itself, not a copy, so events added to that list afterwards are part
     * of the batch.
     */
    public EventBatch(@NonNull ClientCredentials clientModel_, @NonNull List eventList) {
        clientModel = clientModel_;
        this.eventList = eventList;
    }

    @NonNull
    @Override
    public final String toString() {
        return "{ client = " + clientModel + ", events = " + eventList;
    }
}
