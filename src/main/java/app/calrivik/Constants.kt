package app.calrivik

/** Texts that the ticket shop's options show. */
object Constants {
    /** A location option set to where the user is, not to a named place. */
    val currentLocationText: Int = R.string.current_location
}
