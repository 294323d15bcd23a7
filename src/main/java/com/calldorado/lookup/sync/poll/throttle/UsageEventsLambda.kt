/*
 * Builds at most one metric per call from the app state held by the repository's source. A
 * background state gives a "first_used" metric, a foreground state gives a "flame" metric, and any
 * other state gives an empty list. Each metric carries the event key passed to the constructor.
 */
package com.calldorado.lookup.sync.poll.throttle

import com.calldorado.lookup.event.BackgroundState
import com.calldorado.lookup.event.ForegroundState
import com.calldorado.lookup.model.BatteryMetric
import com.calldorado.lookup.model.SizeKey

// Builds the usage metrics that match the current app state.
class UsageEventsLambda internal constructor(
        private val repository: ThrottledSource,
        private val usageEvent: SizeKey) {
    suspend operator fun invoke(): List<BatteryMetric> {
        // Each branch reads appState on its own, and listOfNotNull drops whichever branch returns
        // null.
        return listOfNotNull(
                if (repository.source.appState.value is BackgroundState) {
                    // Start and stop use one clock reading, so the metric has zero duration.
                    System.currentTimeMillis().let { firstUsed ->
                        BatteryMetric(
                                name = "first_used",
                                startTimestamp = firstUsed,
                                stopTimestamp = firstUsed,
                                event = this.usageEvent
                        )
                    }
                } else null,
                if (repository.source.appState.value is ForegroundState) {
                    System.currentTimeMillis().let { flame ->
                        BatteryMetric(
                                name = "flame",
                                startTimestamp = flame,
                                stopTimestamp = flame,
                                event = this.usageEvent
                        )
                    }
                } else null
        )
    }
}
