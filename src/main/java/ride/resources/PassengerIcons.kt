package ride.resources

import com.dormeria.R

/** Icons of the passengers row. */
object PassengerIcons {
    /** More than one passenger. */
    val Multiple: Int = R.drawable.ic_accompanying
}
