/*
 * Writes an Instant as an ISO local date-time string in the device's current default time zone and
 * parses such strings back the same way. No offset is stored in the text. A value therefore maps
 * back to the same Instant only when reader and writer use the same zone.
 */
package serialization

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {
    /**
     * A primitive string kind makes the value appear as a plain JSON string rather than an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    /**
     * Parses the text as a local date-time, then combines it with the value from
     * TimeZone.currentSystemDefault().
     */
    override fun deserialize(decoder: Decoder): Instant =
        LocalDateTime.parse(decoder.decodeString(), formatter).toInstant(TimeZone.currentSystemDefault())

    override fun serialize(
        encoder: Encoder,
        value: Instant,
    ) {
        // The instant becomes wall-clock time in the system zone first; for example, 12:00 UTC in
        // a UTC+2 zone is written as 14:00.
        encoder.encodeString(formatter.format(value.toLocalDateTime(TimeZone.currentSystemDefault())))
    }

    private val formatter = LocalDateTime.Formats.ISO
}
