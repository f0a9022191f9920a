/*
 * Factory that wires the time services: each create method builds one implementation from the
 * dependencies passed in, so callers decide creation order, e.g. the time provider before the
 * offset provider and the formatter.
 */
package app.time

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Locale
import offset.OffsetSource
import okhttp3.Interceptor

class TimeModule {

    fun createTimeFormatter(timeProvider: TimeProvider, context: Context, locale: Locale): TimeFormatter {
        // Takes the pattern of the device's time format, so formatted times follow the user's 12-
        // or 24-hour setting.
        val timeFormatString = (DateFormat.getTimeFormat(context) as SimpleDateFormat).toPattern()
        // Digits are rendered in the locale's decimal style.
        val timeFormatter = DateTimeFormatter.ofPattern(timeFormatString)
            .withDecimalStyle(DecimalStyle.of(locale))
        return TimeFormatterImpl(timeProvider, locale, timeFormatter)
    }

    fun createRangeFormatter(timeFormatter: TimeFormatter): TimeRangeFormatter =
        RangeFormatterImpl(timeFormatter)

    fun createDateHeaderInterceptor(timeOffsetProvider: TimeOffsetProvider): Interceptor =
        DateHeaderInterceptor(timeOffsetProvider)

    fun createOffsetSource(timeOffsetProvider: TimeOffsetProvider): OffsetSource = timeOffsetProvider

    fun createTimeProvider(): TimeProvider = SystemTimeProvider()

    fun createTimeOffsetProvider(timeProvider: TimeProvider): TimeOffsetProvider =
        TimeOffsetProviderImpl(timeProvider)
}
