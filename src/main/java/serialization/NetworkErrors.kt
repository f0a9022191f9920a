/*
 * Classifies throwables as network failures and converts RFC 1123 date strings into LocalDateTime.
 */
package serialization

import kotlinx.datetime.LocalDateTime

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.ClosedChannelException
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Only the throwable itself is tested, not its cause, so a wrapped socket error counts as false;
 * subclasses of the listed types count as true.
 */
val Throwable.isNetworkException: Boolean
    get() = when (this) {
        is SocketException, is SocketTimeoutException, is UnknownHostException -> true
        is ClosedChannelException, is ConnectException -> true
        else -> false
    }

/**
 * Throws DateTimeParseException on malformed input.
 */
fun parseRfc1123DateTime(dateTimeString: String): LocalDateTime {
    val zdt = ZonedDateTime.parse(dateTimeString, DateTimeFormatter.RFC_1123_DATE_TIME)

    // The parsed offset is dropped, and fields are copied as written; for example, 10:00 +0200
    // stays 10:00 and is not converted to 08:00 UTC.
    return LocalDateTime(
        zdt.year,
        zdt.monthValue, zdt.dayOfMonth, zdt.hour, zdt.minute, zdt.second, zdt.nano,
    )
}
