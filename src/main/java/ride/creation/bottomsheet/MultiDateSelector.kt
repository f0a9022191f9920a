/*
 * Holds the set of days picked in a Material calendar picker, and each tap toggles one day, up to
 * a cap of 14. The picker calls select on each tap and reads the result back through getSelection
 * or getSelectedDays. The set is kept in insertion order. Parcelling writes the count and then
 * each day, and CREATOR reads them back in the same order.
 */
package ride.creation.bottomsheet

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.util.Pair
import com.google.android.material.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.OnSelectionChangedListener
import com.google.android.material.resources.MaterialAttributes
import app.messages.SnackbarMessage

/**
 * dates is the only state, and every getter returns a new copy of it, so a caller cannot change
 * the selection through a returned collection.
 */
class MultiDateSelector(
    private var dates: MutableSet<Long> = LinkedHashSet()
): DateSelector<List<Long>> {

    // Date selection logic
    override fun setSelection(selection: List<Long>) {
        // Replaces the whole set; duplicate days in the list collapse into one entry, and list
        // order is kept.
        dates = selection.toMutableSet()
    }

    // Parcelable implementation
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many longs follow; the two methods
        // must stay in step.
        dest.writeInt(dates.size)
        dates.forEach { dest.writeLong(it) }
    }

    override fun describeContents(): Int = 0

    override fun getDefaultTitleResId(): Int = SnackbarMessage.datesPickerTitle

    override fun getSelectionDisplayString(context: Context): String {
        // The resource is formatted with the current count and the cap, so 3 picked days fill it
        // with 3 and 14.
        return context.getString(SnackbarMessage.datesPickerSelectionCount).format(dates.size, 14)
    }

    override fun getSelectedDays(): Collection<Long> {
        return dates.toCollection(ArrayList())
    }

    override fun onCreateTextInputView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
        constraints: CalendarConstraints,
        listener: OnSelectionChangedListener<List<Long>>
    ): View {
        return FrameLayout(viewGroup!!.context)
    }

    /**
     * No ranges are reported, since each day is tracked on its own.
     */
    override fun getSelectedRanges(): Collection<Pair<Long, Long>> {
        return ArrayList<Pair<Long, Long>>()
    }

    override fun isSelectionComplete(): Boolean {
        // The selection counts as complete once at least one day is chosen.
        return !dates.isEmpty()
    }

    override fun getSelection(): List<Long> {
        return dates.toList()
    }

    override fun getSelectionContentDescription(context: Context): String {
        return ""
    }

    /** Days are only tapped, never typed, so there is no input error and no input format. */
    override fun getError(): String? = null

    override fun setTextInputFormat(format: java.text.SimpleDateFormat?) = Unit

    override fun getDefaultThemeResId(context: Context): Int {
        return MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarTheme, MaterialDatePicker::class.java.canonicalName)
    }

    /**
     * Toggles one day: with 14 chosen, tapping a new day does nothing, while tapping a chosen day
     * removes it and leaves 13.
     */
    override fun select(date: Long) {
        if (dates.contains(date)) {
            dates.remove(date) // Deselect if already selected
        } else if ( dates.size < 14) {
            dates.add(date) // Add if not over limit
        }
    }

    companion object CREATOR: Parcelable.Creator<MultiDateSelector> {
        override fun createFromParcel(parcel: Parcel): MultiDateSelector {
            val size = parcel.readInt()
            // Sized to the stored count; the LinkedHashSet keeps the days in the order they were
            // written.
            val datesSet = LinkedHashSet<Long>(size)
            for (i in 0 until size) {
                datesSet.add(parcel.readLong())
            }
            return MultiDateSelector(datesSet)
        }

        override fun newArray(size: Int): Array<MultiDateSelector?> = arrayOfNulls(size)
    }
}
