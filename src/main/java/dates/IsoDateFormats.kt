/*
 * Gives the ISO local-date formatter, which has no time or zone part.
 */
package dates

import java.time.format.DateTimeFormatter

/** The date format the backend uses: ISO-8601 dates such as 2024-05-31. */
object IsoDateFormats {
    fun formatter(): DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
}
