/*
 * Reports whether the fragment's context uses 24-hour time, returning 1 for yes and 0 for no.
 */
package ride.creation.bottomsheet;

import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;

public abstract class TimeFormatUtil {
    public static final int is24HourFormat(Fragment fragment) {
        return is24HourFormatInternal(fragment);
    }

    private static final int is24HourFormatInternal(Fragment fragment) {
        // requireContext throws if the fragment is not attached to a context.
        return DateFormat.is24HourFormat(fragment.requireContext()) ? 1 : 0;
    }
}
