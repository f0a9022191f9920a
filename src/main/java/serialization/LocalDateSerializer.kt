/*
 * Encodes a LocalDate as an ISO year-month-day string and parses the same format back, using one
 * shared formatter for both directions. Because LocalDate has no zone, a value survives a round
 * trip unchanged.
 */
package serialization

import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {
    override fun serialize(
        encoder: Encoder,
        value: LocalDate,
    ) {
        encoder.encodeString(formatter.format(value))
    }

    /**
     * Parsing throws on text that does not follow the ISO date format, for example a value that
     * includes a time part.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString(), formatter)

    /**
     * A string kind means the date is written as a plain JSON string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    private val formatter = LocalDate.Formats.ISO
}
