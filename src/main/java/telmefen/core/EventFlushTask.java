/*
 * Timer task that deletes expired events and then loads a batch of stored events, bounded by
 * today's remaining quota, and hands it to EventSender. It holds the EventSender class lock and
 * checks SdkState.flushing, so only one flush proceeds at a time. When events are handed off, the
 * flag is left set because this task does not clear it in that case; otherwise it is cleared
 * before the lock is released.
 */
package telmefen.core;

import com.calldorado.doralytics.sdk.database.event.EventsDBHolder;

import app.client.ConfigCallbacks;

import app.database.DatabaseHolder;
import app.database.EventsDao;

import java.util.List;
import java.util.TimerTask;

public final class EventFlushTask extends TimerTask {
    @Override
    public final void run() {
        // Locking on the EventSender class object keeps the check and update of flushing from
        // interleaving with other code that locks on it.
        synchronized (EventSender.class) {
            SdkState state = SdkState.INSTANCE;
            DatabaseHolder databaseHolder = DatabaseHolder.INSTANCE;
            EventsDBHolder eventsDao = databaseHolder.eventsDbHolder;
            if (!state.flushing) {
                state.flushing = true;
                long now = System.currentTimeMillis();
                eventsDao.eventsDao().removeExpiredEvents(now);
                // When checkDailyLimit(0) reports the limit as reached, expired events are still
                // removed but nothing is loaded or sent.
                boolean dailyLimitExceeded = ConfigCallbacks.checkDailyLimit(0);
                boolean onCallThread = false;
                if (!dailyLimitExceeded) {
                    EventsDao dao = eventsDao.eventsDao();
                    // Example: a maximum of 10000 with 9950 already sent leaves 50, so min(200,
                    // 50) loads 50. A negative remainder loads none.
                    int remainingEvents = state.maxEventsPerDay - state.numberOfEventsToday;
                    final int numberOfEvents;
                    if (remainingEvents < 0) {
                        numberOfEvents = 0;
                    } else {
                        numberOfEvents = Math.min(state.maxEventsToLoadFromDb, remainingEvents);
                    }
                    final List events = dao.loadEvents(numberOfEvents);
                    if (events.size() != 0) {
                        onCallThread = true;
                        EventSender.sendEvents(events);
                    }

                }
                if (!onCallThread) {
                    state.flushing = false;
                }
            }
        }
    }
}
