/*
 * Declares one source for the current instant, the local date-time and the system zone.
 */
package app.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

interface TimeProvider {
    fun currentInstant(): Instant

    fun currentLocalDateTime(): LocalDateTime

    fun systemZone(): ZoneId
}
