package serialization

import Ji.g_2
import Ji.h_2
import Ji.j_2

import aj.c_2
import aj.v_2

import app.models.Booking
import app.models.BookingProcess

fun createJson(): c_2 =
    v_2.b(builderAction = ::configureJson)

private fun configureJson(it: aj.f_2) {
    it.e(true)
    it.h(true)
    it.g(false)

    // Contextual serializers let these date and instant types encode as strings.
    val moduleBuilder = cj.f_2()
    moduleBuilder.b(h_2::class, LocalDateSerializer)
    moduleBuilder.b(j_2::class, LocalDateTimeSerializer)
    moduleBuilder.b(g_2::class, InstantSerializer)

    val bookingProcessModule = cj.b_2(BookingProcess::class, null)
    bookingProcessModule.b(BookingProcess.Primary::class, BookingProcess.Primary.serializer())
    bookingProcessModule.b(BookingProcess.Secondary::class, BookingProcess.Secondary.serializer())
    // Each polymorphic builder is merged into moduleBuilder, so this must run before f() builds
    // the module.
    bookingProcessModule.a(moduleBuilder)

    val bookingModule = cj.b_2(Booking::class, null)
    bookingModule.b(Booking.Primary::class, Booking.Primary.serializer())
    bookingModule.b(Booking.Secondary::class, Booking.Secondary.serializer())
    bookingModule.b(Booking.None::class, Booking.None.serializer())
    bookingModule.a(moduleBuilder)

    // Built last; registrations added after this line would not reach the configuration.
    it.k(moduleBuilder.f())
}
