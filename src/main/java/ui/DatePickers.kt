/*
 * Opens Material date pickers from a FragmentManager in three variants, which differ only in which
 * days may be chosen and where the calendar opens. All three go through showPicker, which builds
 * the constraints, shows the picker and hands the picked day to the caller. Days are passed as
 * epoch milliseconds at midnight UTC, which is the picker's own convention, so
 * defaultBirthdayMillis also converts at UTC.
 */
package ui

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.LocalDate
import java.time.ZoneOffset

/** Where an empty birthday field's picker opens: the same day 30 years ago. */
fun defaultBirthdayMillis(): Long =
    LocalDate.now().minusYears(30).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

/** A date picker that offers only days up to today, opened at [selection]. */
fun FragmentManager.showBirthdayPicker(title: String, selection: Long, onPicked: (Long) -> Unit) =
    showPicker(title, selection, DateValidatorPointBackward.now(), onPicked)

/** A date picker that offers only days from today on. */
fun FragmentManager.showFutureDatePicker(title: String, onPicked: (Long) -> Unit) =
    showPicker(title, MaterialDatePicker.todayInUtcMilliseconds(), DateValidatorPointForward.now(), onPicked)

/** A date picker that offers every day. */
fun FragmentManager.showDatePicker(title: String, onPicked: (Long) -> Unit) =
    showPicker(title, MaterialDatePicker.todayInUtcMilliseconds(), null, onPicked)

/** The picked day comes back as the epoch milliseconds of its start in UTC. */
private fun FragmentManager.showPicker(
    title: String,
    selection: Long,
    validator: CalendarConstraints.DateValidator?,
    onPicked: (Long) -> Unit,
) {
    // The validator is set only when one is given, so showDatePicker leaves every day selectable;
    // setOpenAt opens the calendar at the month that contains selection.
    val constraints = CalendarConstraints.Builder().apply { validator?.let(::setValidator) }.setOpenAt(selection).build()
    // A cancelled or dismissed picker never calls onPicked.
    MaterialDatePicker.Builder.datePicker()
        .setTitleText(title)
        .setSelection(selection)
        .setCalendarConstraints(constraints)
        .build()
        .apply { addOnPositiveButtonClickListener { picked -> onPicked(picked) } }
        .show(this, null)
}
