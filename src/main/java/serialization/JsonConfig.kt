/*
 * Builds the app's Json instance and the configuration it uses. createJson passes configureJson to
 * the Json factory, which applies the flags and the serializers module before the instance exists.
 * The module adds contextual date-time serializers and polymorphic registrations for both booking
 * hierarchies.
 */
package serialization

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

import app.models.Booking
import app.models.BookingProcess

fun createJson(): Json =
    Json(builderAction = ::configureJson)

private fun configureJson(builder: JsonBuilder) {
    // Keys with no matching property are skipped instead of failing the decode.
    builder.ignoreUnknownKeys = true
    // Lenient mode accepts looser input, such as unquoted strings and keys.
    builder.isLenient = true
    // Properties equal to their default are left out, so a reader must assume the same defaults.
    builder.encodeDefaults = false

    val module = SerializersModule {
        // Contextual serializers apply only where a property of that type is marked @Contextual.
        contextual(LocalDate::class, LocalDateSerializer)
        contextual(LocalDateTime::class, LocalDateTimeSerializer)
        contextual(Instant::class, InstantSerializer)

        // Decoding picks the subclass from the class discriminator and fails when the value
        // matches no registered subclass.
        polymorphic(BookingProcess::class) {
            subclass(BookingProcess.Primary::class, BookingProcess.Primary.serializer())
            subclass(BookingProcess.Secondary::class, BookingProcess.Secondary.serializer())
        }

        // Booking.None is registered like the other cases, so an absent booking still carries a
        // discriminator.
        polymorphic(Booking::class) {
            subclass(Booking.Primary::class, Booking.Primary.serializer())
            subclass(Booking.Secondary::class, Booking.Secondary.serializer())
            subclass(Booking.None::class, Booking.None.serializer())
        }
    }

    builder.serializersModule = module
}
