package app.res

import com.dormeria.R

object DrawableRes {
    val dateIcon: Int = R.drawable.date_icon
    val timeIcon: Int = R.drawable.time_icon
    val ORIGIN_ICON: Int = R.drawable.origin_icon
    val DESTINATION_ICON: Int = R.drawable.destination_icon
}
