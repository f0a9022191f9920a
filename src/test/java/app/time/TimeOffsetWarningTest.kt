/*
 * Wires TimeModule's offset provider and DateHeaderInterceptor into an OkHttp client, ahead of a
 * local interceptor that answers every call itself, and counts the warnings
 * TimeOffsetWarningMonitor emits. The date interceptor is added first, so it wraps the answering
 * one. It sees each response with a Date header set to the real clock shifted by the given offset.
 */
package app.time

import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** A backend response with a Date header passes the app's DateHeaderInterceptor into the warning monitor. */
class TimeOffsetWarningTest {

    private fun warningsForServerClockOff(offset: Duration, dateFormat: DateTimeFormatter = DateTimeFormatter.RFC_1123_DATE_TIME): Int {
        val timeModule = TimeModule()
        val offsetProvider = timeModule.createTimeOffsetProvider(timeModule.createTimeProvider())
        // test() subscribes before any call, so every warning from the two calls is recorded;
        // values() holds what was emitted.
        val warnings = TimeOffsetWarningMonitor(offsetProvider).getWarnings().test()
        val backend = Interceptor { chain ->
            val serverNow = ZonedDateTime.now(ZoneOffset.UTC).plus(offset)
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .header("Date", dateFormat.format(serverNow))
                .body("{}".toResponseBody())
                .build()
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(timeModule.createDateHeaderInterceptor(offsetProvider))
            .addInterceptor(backend)
            .build()
        // Two calls are made with the same offset, and a count of one shows the warning is not
        // repeated for each response.
        repeat(2) {
            client.newCall(Request.Builder().url("http://127.0.0.1/bootstrap").build()).execute().close()
        }
        return warnings.values().size
    }

    @Test
    fun `a server clock five minutes off warns once`() {
        assertEquals(1, warningsForServerClockOff(Duration.ofMinutes(5)))
        assertEquals(1, warningsForServerClockOff(Duration.ofMinutes(-5)))
    }

    @Test
    fun `a server clock within three minutes does not warn`() {
        assertEquals(0, warningsForServerClockOff(Duration.ofMinutes(2)))
    }

    @Test
    fun `a Date header in HTTP's older asctime form leaves the call and the offset as they are`() {
        // ppd pads the day of the month with spaces to two characters, as the asctime form writes
        // it. execute throws on failure, so reaching a count of zero also means both calls went
        // through.
        val asctime = DateTimeFormatter.ofPattern("EEE MMM ppd HH:mm:ss yyyy", Locale.US)
        assertEquals(0, warningsForServerClockOff(Duration.ofMinutes(5), asctime))
    }
}
