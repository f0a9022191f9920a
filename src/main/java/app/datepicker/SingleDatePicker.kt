/*
 * Builds Material's single-date picker and shows it on this FragmentManager, limited by the given
 * constraints and opened on selectedDateMillis. The selection reaches onConfirmed only when the
 * positive button is pressed, and cancelling calls nothing.
 */
package app.datepicker

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

/** Shows Material's date picker at selectedDateMillis; onConfirmed gets the picked day's UTC midnight in milliseconds. */
fun FragmentManager.showSingleDatePicker(
    constraints: CalendarConstraints,
    selectedDateMillis: Long,
    onConfirmed: (Long) -> Unit,
) {
    MaterialDatePicker.Builder.datePicker()
        .setCalendarConstraints(constraints)
        .setSelection(selectedDateMillis)
        .build()
        .apply { addOnPositiveButtonClickListener { onConfirmed(it) } }
        .show(this, "datePicker")
}
