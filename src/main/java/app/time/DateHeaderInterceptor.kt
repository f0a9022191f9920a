/*
 * Reads the server's Date header from each HTTP response and passes the parsed time to the offset
 * provider, so the clock offset tracks the server; the response itself is returned unchanged.
 */
package app.time

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import okhttp3.Interceptor
import okhttp3.Response

class DateHeaderInterceptor(private val timeOffsetProvider: TimeOffsetProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A response without a Date header leaves the offset as it was.
        val serverTimeValue = response.header("Date")
        if (serverTimeValue != null) {
            try {
                val serverTime = ZonedDateTime.parse(serverTimeValue, DateTimeFormatter.RFC_1123_DATE_TIME)
                timeOffsetProvider.updateOffset(serverTime)
            } catch (e: DateTimeParseException) {
                // A Date header in another form than RFC 1123 also leaves the offset unchanged.
            }
        }
        return response
    }
}
