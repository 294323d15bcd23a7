package telmefen.core;

import java.util.ArrayList;
import java.util.List;

import analytics.events.EventBatch;
import analytics.model.ClientCredentials;
import app.cache.CachedEvent;
import app.client.ConfigCallbacks;
import app.database.DatabaseHolder;
import app.log.DebugLog;
import app.network.StatsApiClient;
import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads loaded events to the stats server in batches of at most maxEventsPerSend, one batch
 * after the other. Sent events are deleted from the queue and counted for the daily limit. The
 * flushing flag set by EventFlushTask is cleared when the last batch is done or one fails.
 */
public final class EventSender {

    public static void sendEvents(final List events) {
        sendBatch(new ArrayList<CachedEvent>(events));
    }

    private static void sendBatch(final List<CachedEvent> remaining) {
        final SdkState state = SdkState.INSTANCE;
        int size = Math.min(Math.max(state.maxEventsPerSend, 1), remaining.size());
        if (size == 0 || ConfigCallbacks.checkDailyLimit(size)) {
            finish();
            return;
        }
        final List<CachedEvent> batch = new ArrayList<>(remaining.subList(0, size));
        final List<CachedEvent> rest = new ArrayList<>(remaining.subList(size, remaining.size()));

        EventBatch body = new EventBatch(new ClientCredentials(), ConfigCallbacks.convertEvents(batch));
        DebugLog.log("sendEvents: " + body);
        // The endpoint resolved against the stats base of the latest config, not the base the client was built with.
        String url = HttpUrl.get(state.statsBaseUrl).resolve(state.statsEndpointUrl).toString();
        StatsApiClient.INSTANCE.statsApi.sendEvents(url, state.apiToken, body)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        DebugLog.log("sendEvents: response code = " + response.code());
                        if (response.isSuccessful()) {
                            DatabaseHolder.INSTANCE.eventsDbHolder.eventsDao().deleteEvents(batch);
                            state.setEventsToday(state.numberOfEventsToday + batch.size());
                            sendBatch(rest);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        DebugLog.log("sendEvents: failed: " + t.getMessage());
                        finish();
                    }
                });
    }

    private static void finish() {
        synchronized (EventSender.class) {
            SdkState.INSTANCE.flushing = false;
        }
    }
}
