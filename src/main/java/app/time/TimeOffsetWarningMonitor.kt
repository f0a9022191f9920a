package app.time

import Lh.o_2
import java.time.Duration

class TimeOffsetWarningMonitor(
    timeOffsetProvider: TimeOffsetProvider,
    warningThresholdDuration: Duration = Duration.ofMinutes(3L)
) : TimeOffsetWarningSource {

    private val warnings: o_2<Unit>
    /**
     * This flag is shared across subscribers of warnings. Once it is false, no offset passes the
     * filter.
     */
    private var warningEnabled = true

    init {
        // A zero or negative threshold fails with IllegalArgumentException.
        require(warningThresholdDuration > Duration.ZERO) { "Warning threshold duration must be positive: $warningThresholdDuration" }

        // Emits once, for the first offset exceeding the threshold
        warnings = timeOffsetProvider.offsets()
            .g0()
            .G { warningEnabled && it.abs() > warningThresholdDuration }
            .U { }
            .C { warningEnabled = false }
    }

    override fun getWarnings(): o_2<Unit> = warnings
}
