/*
 * Shows the prebooking time selection sheet and turns the view model's picker requests into
 * Material time and date dialogs, passing each confirmed result back through setTime, setDate or
 * setSeriesDates. The sheet draws nothing until the first view state arrives. bind subscribes to
 * three request streams, and each emission opens its own dialog on the fragment's child fragment
 * manager. Dates cross between LocalDate and the pickers' epoch milliseconds as UTC midnight in
 * both directions, so a day never shifts.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.analytics.events.PrebookingTimeSelectionViewed
import app.booking.PrebookingTimeSelectionViewModel
import app.datepicker.showSingleDatePicker
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.time.ZoneOffset
import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import app.rx.subscribe
import app.tracking.logEvent
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.Instant
import java.time.LocalDate
import java.time.ZonedDateTime

class PrebookingTimeSelectionBottomSheetContent(
    private val viewModel: PrebookingTimeSelectionViewModel
) : FragmentLifecycleHook<MapFragment> {
    override val layout: @Composable (MapFragment) -> Unit = {
        val viewState = viewModel.viewState().collectAsState(initial = null).value

        if (viewState != null) {
            // Remembered per content instance so recompositions reuse the same handler.
            val onClickEvent: (RideCreationEvent) -> Unit = remember(this) {
                { clickEvent -> handleClickEvent(clickEvent) }
            }

            PrebookingTimeSelectionContent(viewState, onClickEvent)
        }

        LaunchedEffect(Unit) {
            // This sits outside the null check, so the viewed event is logged on entering
            // composition even before any state has arrived.
            logEvent(PrebookingTimeSelectionViewed)
        }
    }

    override fun bind(
        fragment: MapFragment,
        disposables: CompositeDisposable
    ) {
        // Each emitted request opens a new dialog. The subscriptions end when disposables is
        // cleared.
        subscribe(viewModel.timeRequests(), disposables) { initialTime ->
            showTimePicker(fragment, viewModel, initialTime)
        }

        subscribe(viewModel.dateRequests(), disposables) { initialDate ->
            showDatePicker(fragment, viewModel, initialDate)
        }

        // A series request carries the dates already chosen plus the lower and upper bounds in
        // epoch milliseconds.
        subscribe(viewModel.seriesDatesRequests(), disposables) { selection ->
            showSeriesDatesPicker(fragment, viewModel, selection)
        }
    }

    /**
     * Only LoungeSelected and SeriesToggled forward data from the event. Every other branch is a
     * plain view model call.
     */
    private fun handleClickEvent(clickEvent: RideCreationEvent) {
        when (clickEvent) {
            RideCreationEvent.ConfirmClicked -> viewModel.onConfirmClicked()
            RideCreationEvent.DateClicked -> viewModel.onDateClicked()
            RideCreationEvent.TimeClicked -> viewModel.onTimeClicked()
            is RideCreationEvent.SeriesDatesSelectionClicked -> viewModel.onSeriesDatesSelectionClicked()
            is RideCreationEvent.LoungeSelected -> viewModel.onLoungeSelected(lounge = clickEvent.lounge)
            is RideCreationEvent.SeriesToggled -> viewModel.onSeriesToggled(enabled = clickEvent.enabled)
        }
    }

    private fun showTimePicker(
        fragment: MapFragment,
        viewModel: PrebookingTimeSelectionViewModel,
        initialTime: ZonedDateTime
    ) {
        // The clock is 24-hour only when TimeFormatUtil.is24HourFormat returns 1, otherwise
        // 12-hour. It opens in clock-face mode on initialTime's hour and minute as read in that
        // value's own zone.
        MaterialTimePicker.Builder()
            .setTimeFormat(if (TimeFormatUtil.is24HourFormat(fragment) == 1) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
            .setHour(initialTime.hour)
            .setMinute(initialTime.minute)
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .build()
            .apply {
                // Only the positive button reports back. Cancelling or dismissing sends nothing to
                // the view model.
                addOnPositiveButtonClickListener { _ ->
                    onTimePicked(viewModel, timePicker = this)
                }
            }
            .show(fragment.childFragmentManager, null)
    }

    private fun onTimePicked(
        viewModel: PrebookingTimeSelectionViewModel,
        timePicker: MaterialTimePicker
    ) {
        // The picker's hour is in 0 to 23 whichever display format was used. For example, 3 PM on
        // a 12-hour clock arrives as 15.
        viewModel.setTime(hour = timePicker.hour, minute = timePicker.minute)
    }

    /**
     * Only dates from today onward, per DateValidatorPointForward.now(), can be picked. For an
     * initialDate of 23:30 at UTC-5, the preselected day is that same local day at 00:00 UTC, not
     * the next UTC day that the instant falls on.
     */
    private fun showDatePicker(
        fragment: MapFragment,
        viewModel: PrebookingTimeSelectionViewModel,
        initialDate: ZonedDateTime
    ) {
        // The picker starts on the day of initialDate in its own zone, given as that day's UTC
        // midnight in epoch milliseconds, the form the picker reads.
        fragment.childFragmentManager.showSingleDatePicker(
            constraints = CalendarConstraints.Builder()
                .setValidator(
                    DateValidatorPointForward.now()
                )
                .build(),
            selectedDateMillis = initialDate.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            onConfirmed = { date ->
                onDateSelected(viewModel, date)
            }
        )
    }

    private fun onDateSelected(
        viewModel: PrebookingTimeSelectionViewModel,
        date: Long
    ) {
        // No zone conversion happens here. The instant is the UTC midnight of the picked day, as
        // the Material picker reports it.
        viewModel.setDate(date = Instant.ofEpochMilli(date))
    }

    private fun showSeriesDatesPicker(
        fragment: MapFragment,
        viewModel: PrebookingTimeSelectionViewModel,
        selection: Triple<List<LocalDate>, Long, Long>
    ) {
        val (dates, min, max) = selection
        // Existing dates are turned into UTC-midnight millis here, and picked millis are read back
        // in UTC below, so each LocalDate survives the round trip unchanged.
        showDatePicker(
            fragmentManager = fragment.childFragmentManager,
            dates = dates.map { it.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() },
            startMillis = min,
            endMillis = max,
            onDatesSelected = { pickedMillis ->
                onSeriesDatesSelected(viewModel, pickedMillis.map { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() })
            }
        )
    }

    private fun onSeriesDatesSelected(
        viewModel: PrebookingTimeSelectionViewModel,
        selectedDates: List<LocalDate>
    ) {
        viewModel.setSeriesDates(selectedDates)
    }
}
