/*
 * Holds the drawable ids of the back, share, my-location and edit-passengers icons, each read from
 * the app's generated R class.
 */
package app.resources

import com.dormeria.R

/** Icons of the ride-status buttons. */
object CallbackEvent {
    val app_navmenu_label_back_icon: Int = R.drawable.app_navmenu_label_back_icon
    val app_share_icon: Int = R.drawable.app_share_icon
    val app_my_location_icon: Int = R.drawable.app_my_location_icon
    val app_edit_passengers_icon: Int = R.drawable.app_edit_passengers_icon
}
