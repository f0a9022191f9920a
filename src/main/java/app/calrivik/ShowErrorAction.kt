package app.calrivik

import text.TextResource

/** Asks the screen to show [message] (as a snackbar). */
data class ShowErrorAction(val message: TextResource)
