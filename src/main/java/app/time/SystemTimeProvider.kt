/*
 * Backs the time provider with the device clock and its default zone; the local date-time also
 * uses that zone.
 */
package app.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class SystemTimeProvider : TimeProvider {

    override fun currentInstant(): Instant = Instant.now()

    override fun currentLocalDateTime(): LocalDateTime = LocalDateTime.now()

    override fun systemZone(): ZoneId = ZoneId.systemDefault()
}
