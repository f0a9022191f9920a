package resources

import com.dormeria.R

object ResourceIds {
    val passenger: Int = R.string.passenger
    val itemAction: Int = R.string.passenger_edit
}
