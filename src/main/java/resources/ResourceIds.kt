/*
 * Holds string resource ids under property names. Only itemAction differs from its resource name,
 * pointing at passenger_edit.
 */
package resources

import com.dormeria.R

object ResourceIds {
    val passenger: Int = R.string.passenger
    val itemAction: Int = R.string.passenger_edit
    val optionsAnnouncement: Int = R.string.options_announcement
    val driverNote: Int = R.string.driver_note
    val driverNoteHint: Int = R.string.driver_note_hint
}
