/*
 * Never produces a Range, and a null location counts the same as a location without a time.
 */
package schedule

import com.dormeria.lib.api.v1.models.ApiLocation

object ScheduleTimeMapper {
    /** A stop's time: exact when the backend gives one, else unknown. */
    fun fromLocation(location: ApiLocation?): CallbackEvent =
        location?.time?.let(CallbackEvent::Exact) ?: CallbackEvent.Unknown
}
