/*
 * Declares how to record the offset from a reference time, given either without a zone or with
 * one; readers get the offset through OffsetSource.
 */
package app.time

import java.time.ZonedDateTime
import kotlinx.datetime.LocalDateTime
import offset.OffsetSource

/**
 * Keeps the difference between a reference clock (the backend's Date header) and the device clock.
 */
interface TimeOffsetProvider : OffsetSource {
    fun updateOffsetFrom(referenceTime: LocalDateTime)

    fun updateOffset(referenceTime: ZonedDateTime)
}
