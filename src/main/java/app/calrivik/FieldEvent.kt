package app.calrivik

import java.time.Instant
import ticketing.ProductValue.FieldType
import ticketing.ProductValue.ZoneDateValue.FieldConstraint

/**
 * Every FieldEvent is also a ShopEvent and a ScreenEvent, so it is accepted wherever either kind of
 * event is handled.
 */
sealed interface FieldEvent : ShopEvent, ScreenEvent {
    data class OnOptionChanged(
        val slug: String,
        val value: Any,
        val type: FieldType
    ) : FieldEvent

    data class OnGeolocationClicked(
        val slug: String,
        val type: FieldType
    ) : FieldEvent

    data class OnTimeClicked(
        val slug: String,
        val currentHourMinute: Pair<Int, Int>?,
        val title: String,
        val type: FieldType
    ) : FieldEvent

    data class OnDateClicked(
        val slug: String,
        val currentValue: Instant?,
        val title: String,
        val constraint: FieldConstraint,
        val type: FieldType
    ) : FieldEvent
}
