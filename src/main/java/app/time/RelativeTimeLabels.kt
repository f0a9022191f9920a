package app.time

import android.text.format.DateUtils
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

object RelativeTimeLabels {

    fun defaultTodayLabeler(): (TimeProvider, ZoneId, Instant) -> CharSequence? = createTodayLabeler()

    private fun createTodayLabeler(): (TimeProvider, ZoneId, Instant) -> CharSequence? =
        { timeProvider, zoneId, time -> todayLabel(timeProvider, zoneId, time) }

    // Relative day label (e.g. today, yesterday) for times within one day of now in the system zone
    private fun todayLabel(timeProvider: TimeProvider, zoneId: ZoneId, time: Instant): CharSequence? {
        val timeOfInterest = ZonedDateTime.ofInstant(time, zoneId)
        // Labels only times shown in the system zone; any other zone yields null.
        val today = if (timeProvider.systemZone() == zoneId) {
            val currentTime = timeProvider.currentInstant().atZone(zoneId)
            // Inclusive window of one day either side of now, e.g. at 10:00 a time at 09:00 the
            // previous day falls outside and gets null.
            val timeBoundary = currentTime.minusDays(1L)..currentTime.plusDays(1L)
            if (timeBoundary.contains(timeOfInterest)) {
                // Day resolution makes Android round the span to whole days rather than hours or
                // minutes.
                DateUtils.getRelativeTimeSpanString(
                    time.toEpochMilli(),
                    currentTime.toInstant().toEpochMilli(),
                    DateUtils.DAY_IN_MILLIS
                )
            } else {
                null
            }
        } else {
            null
        }
        return today
    }
}
