/*
 * Limits a Material date picker to a fixed span of epoch-millisecond dates, and is parcelable so
 * the picker's constraints can be rebuilt from a Parcel.
 */
package ride.creation.bottomsheet

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

// Accepts the dates from startMillis to endMillis, both inclusive.
internal class DateRangeValidator constructor(
    private val startMillis: Long,
    private val endMillis: Long
) : CalendarConstraints.DateValidator {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeLong(startMillis)
        dest.writeLong(endMillis)
    }

    /**
     * The range is closed. With startMillis 100 and endMillis 200, both 100 and 200 pass. If
     * startMillis exceeds endMillis, no date passes.
     */
    override fun isValid(date: Long) = date in startMillis..endMillis

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateRangeValidator?> = object : Parcelable.Creator<DateRangeValidator?> {
            override fun createFromParcel(parcel: Parcel): DateRangeValidator {
                // Kotlin evaluates arguments left to right, so the first long read becomes
                // startMillis, which matches the write order in writeToParcel.
                return DateRangeValidator(parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<DateRangeValidator?> {
                return arrayOfNulls(size)
            }
        }
    }
}
