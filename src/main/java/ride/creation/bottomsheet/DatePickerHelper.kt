package ride.creation.bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

fun showDatePicker(
    fragmentManager: FragmentManager,
    dates: List<Long>,
    startMillis: Long,
    endMillis: Long,
    onDatesSelected: (List<Long>) -> Unit
) {
    val multiDateSelector = MultiDateSelector()
    multiDateSelector.setSelection(dates)

    // The validator decides which days can be tapped; setStart and setEnd only bound the months
    // the calendar shows.
    val datePicker = MaterialDatePicker.Builder.customDatePicker(multiDateSelector)
        .setCalendarConstraints(
            CalendarConstraints.Builder()
            .setValidator(DateRangeValidator(startMillis,endMillis))
            .setStart(startMillis)
            .setEnd(endMillis)
            .build()
        )
        .build()

    datePicker.addOnPositiveButtonClickListener {
        // Reads the selector at confirm time, so the result reflects the user's taps, not the
        // dates passed in.
        onDatesSelected(multiDateSelector.getSelectedDays().toList())
    }
    datePicker.showNow(fragmentManager, "datesPicker")

    // Looked up by the same tag passed to showNow; a null result leaves the toggle visible.
    hideHeaderView(fragmentManager.findFragmentByTag("datesPicker"))
}


// The selector has no text input mode, so the toggle to switch to it is hidden.
private fun hideHeaderView(fragment: Fragment?) {
    if (fragment != null) {
        fragment.requireView().findViewById<View>(R.id.mtrl_picker_header_toggle)?.visibility =
            View.GONE
    }
}
