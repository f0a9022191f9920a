/*
 * Every note that is not DriverNote.Text gives the editor empty text.
 */
package app.booking

import booking.model.DriverNote

/** The text a note's editor starts from: the note's text, else nothing. */
object DriverNoteFormatter {
    fun format(note: DriverNote): String = (note as? DriverNote.Text)?.value.orEmpty()
}
