/*
 * Describes what the prebooking sheet renders: header and warning texts, a date entry and a time
 * entry, an optional ride series row, an optional pair of lounge choices, and whether confirming
 * is allowed. Each clickable entry carries the event it sends.
 */
package app.booking

import app.res.DrawableRes
import text.TextResource
import ride.creation.bottomsheet.RideCreationEvent

data class PrebookingTimeSelectionViewState(
  val header: TextResource,
  val invalidWarningText: TextResource,
  val timeDates: List<TimeDate>,
  val rideSeries: RideSeries?,
  val lounges: Pair<Lounge, Lounge>?,
  val isConfirmButtonEnabled: Boolean
) {
  data class Lounge(
    val title: TextResource,
    val isSelected: Boolean,
    val clickEvent: RideCreationEvent.LoungeSelected
  )

  data class RideSeries(
    val subTitle: TextResource,
    val isChecked: Boolean
  )

  /**
   * Date and Time fix their own icon and click event, so callers supply only the title and invalid
   * flag. Being body properties, these are left out of equals, hashCode and copy.
   */
  sealed interface TimeDate {
    val title: String
    val icon: Int
    val clickEvent: RideCreationEvent
    val isInvalid: Boolean

    data class Date(
      override val title: String,
      override val isInvalid: Boolean
    ) : TimeDate {
      /**
       * icon is a DrawableRes.
       */
      override val icon = DrawableRes.dateIcon
      override val clickEvent = RideCreationEvent.DateClicked
    }

    data class Time(
      override val title: String,
      override val isInvalid: Boolean
    ) : TimeDate {
      override val icon = DrawableRes.timeIcon
      override val clickEvent = RideCreationEvent.TimeClicked
    }
  }
}
