/*
 * Keeps the latest difference between a reference clock and the local clock and publishes it as a
 * stream.
 */
package app.time

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

class TimeOffsetProviderImpl(
    private val timeProvider: TimeProvider
) : TimeOffsetProvider {

    /**
     * Starts at zero, so a new subscriber receives zero until the first update and afterwards the
     * latest offset.
     */
    private val offsetSubject: BehaviorSubject<Duration> = BehaviorSubject.createDefault(Duration.ZERO)
    private val offsetObservable: Observable<Duration> = offsetSubject

    override fun offsets(): Observable<Duration> =
        offsetObservable

    override fun updateOffsetFrom(referenceTime: LocalDateTime) {
        // Treats the given local date-time as UTC.
        val zonedTime = referenceTime.toJavaLocalDateTime().atZone(ZoneOffset.UTC)
        updateOffset(zonedTime)
    }

    /**
     * Positive when the reference is ahead, e.g. a reference of 12:05 against a local 12:00 gives
     * plus five minutes.
     */
    override fun updateOffset(referenceTime: ZonedDateTime) {
        // Difference between the reference time and the local clock, published to subscribers
        val clockOffset = Duration.between(timeProvider.currentInstant(), referenceTime.toInstant())
        offsetSubject.onNext(clockOffset)
    }
}
