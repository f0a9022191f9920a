/*
 * Turns the offset stream into a warning signal once the local clock drifts from the reference by
 * more than the threshold in either direction.
 */
package app.time

import io.reactivex.rxjava3.core.Observable
import java.time.Duration

class TimeOffsetWarningMonitor(
    timeOffsetProvider: TimeOffsetProvider,
    warningThresholdDuration: Duration = Duration.ofMinutes(3L)
) : TimeOffsetWarningSource {

    private val warnings: Observable<Unit>
    /**
     * Shared by every subscription, so once one subscriber gets a warning, none receives another.
     */
    private var warningEnabled = true

    init {
        require(warningThresholdDuration > Duration.ZERO) { "Warning threshold duration must be positive: $warningThresholdDuration" }

        // Emits once, for the first offset exceeding the threshold
        warnings = timeOffsetProvider.offsets()
            .serialize()
            .filter { warningEnabled && it.abs() > warningThresholdDuration }
            .map { }
            .doOnNext { warningEnabled = false }
    }

    override fun getWarnings(): Observable<Unit> = warnings
}
