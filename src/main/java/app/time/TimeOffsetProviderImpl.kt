package app.time

import Lh.o_2
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime

class TimeOffsetProviderImpl(
    private val timeProvider: TimeProvider
) : TimeOffsetProvider {

    private val offsetSubject: mi.a_2<Duration> = mi.a_2.E0(Duration.ZERO)
    private val offsetObservable: o_2<Duration> = offsetSubject

    override fun offsets(): o_2<Duration> =
        offsetObservable

    override fun updateOffsetFrom(referenceTime: Ji.j_2) {
        // Only the instant is used downstream, so choosing UTC here does not change the offset.
        val zonedTime = Ji.a_2.a(referenceTime).atZone(ZoneOffset.UTC)
        updateOffset(zonedTime)
    }

    /**
     * The offset is reference minus the local clock. For example, a local clock of 12:00:00 and a
     * reference of 12:00:05 give +5 s, and a negative result means the local clock is ahead.
     */
    override fun updateOffset(referenceTime: ZonedDateTime) {
        // Difference between the reference time and the local clock, published to subscribers
        val clockOffset = Duration.between(timeProvider.currentInstant(), referenceTime.toInstant())
        offsetSubject.g(clockOffset)
    }
}
